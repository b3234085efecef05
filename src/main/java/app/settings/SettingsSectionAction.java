/*
 * Click action that routes one fixed settings section index to onSelect. The callback receives a
 * section key string or null, except for index 0, which hands onSelect to ParserDslKt.a.
 */
package app.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import io.ktor.http.parsing.ParserDslKt;

public final class SettingsSectionAction implements Function0 {
    public final int section;
    public final Function1 onSelect;

    public SettingsSectionAction(int section, Function1 onSelect) {
        this.section = section;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke() {
        int section = this.section;
        Function1 onSelect = this.onSelect;
        // Indices 3 and 9 both send local-models. Any index outside 0 to 15, including negative
        // ones, falls to default and sends provider; for example, section 20 selects provider.
        switch (section) {
            case 0:
                // Index 0 returns the result of ParserDslKt.a directly instead of Unit.INSTANCE,
                // so callers must not assume a Unit result.
                return ParserDslKt.maybe(onSelect);
            case 1:
                // Index 1 passes null, so onSelect must accept a null key.
                onSelect.invoke(null);
                break;
            case 2:
                onSelect.invoke("preflight");
                break;
            case 3:
                onSelect.invoke("local-models");
                break;
            case 4:
                onSelect.invoke("customization");
                break;
            case 5:
                onSelect.invoke("worker-mode");
                break;
            case 6:
                onSelect.invoke("connectors");
                break;
            case 7:
                onSelect.invoke("permissions");
                break;
            case 8:
                onSelect.invoke("device");
                break;
            case 9:
                onSelect.invoke("local-models");
                break;
            case 10:
                onSelect.invoke("data");
                break;
            case 11:
                onSelect.invoke("advanced");
                break;
            case 12:
                onSelect.invoke("about");
                break;
            case 13:
                onSelect.invoke("memory-vaults");
                break;
            case 14:
                onSelect.invoke("fleet");
                break;
            case 15:
                onSelect.invoke("reports");
                break;
            default:
                onSelect.invoke("provider");
                break;
        }

        return Unit.INSTANCE;
    }
}
