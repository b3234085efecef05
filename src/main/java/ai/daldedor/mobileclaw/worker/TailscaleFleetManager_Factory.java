/*
 * Creates TailscaleFleetManager instances from a Context and a Ktor HttpClient, drawn from two
 * suppliers held since create(). Each get() builds a new manager, and nothing is retained between
 * calls.
 */
package ai.daldedor.mobileclaw.worker;

import android.content.Context;

import i7.d_2;

import io.ktor.client.HttpClient;

public final class TailscaleFleetManager_Factory implements d_2 {
    private final d_2 contextProvider;
    private final d_2 httpClientProvider;

    private TailscaleFleetManager_Factory(d_2 contextProvider, d_2 httpClientProvider) {
        this.contextProvider = contextProvider;
        this.httpClientProvider = httpClientProvider;
    }

    public static TailscaleFleetManager_Factory create(d_2 contextProvider, d_2 httpClientProvider) {
        return new TailscaleFleetManager_Factory(contextProvider, httpClientProvider);
    }

    public static TailscaleFleetManager newInstance(Context context, HttpClient httpClient) {
        return new TailscaleFleetManager(context, httpClient);
    }

    @Override
    public TailscaleFleetManager get() {
        // Both suppliers are queried on every call, so if the HttpClient supplier returns one
        // shared client, all managers built here share it.
        return newInstance((Context) this.contextProvider.get(), (HttpClient) this.httpClientProvider.get());
    }
}
