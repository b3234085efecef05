/*
 * Creates McpServerManager instances from a Context and a Ktor HttpClient, each pulled from its
 * own supplier stored by create(). newInstance() can also be called directly with both values.
 */
package ai.daldedor.mobileclaw.worker;

import android.content.Context;

import i7.d_2;

import io.ktor.client.HttpClient;

public final class McpServerManager_Factory implements d_2 {
    private final d_2 contextProvider;
    private final d_2 httpClientProvider;

    private McpServerManager_Factory(d_2 contextProvider, d_2 httpClientProvider) {
        this.contextProvider = contextProvider;
        this.httpClientProvider = httpClientProvider;
    }

    public static McpServerManager_Factory create(d_2 contextProvider, d_2 httpClientProvider) {
        return new McpServerManager_Factory(contextProvider, httpClientProvider);
    }

    public static McpServerManager newInstance(Context context, HttpClient httpClient) {
        return new McpServerManager(context, httpClient);
    }

    @Override
    public McpServerManager get() {
        // The Context is fetched before the HttpClient, and a value of the wrong type fails at its
        // cast.
        return newInstance((Context) this.contextProvider.get(), (HttpClient) this.httpClientProvider.get());
    }
}
