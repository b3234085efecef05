/*
 * Composable body lambdas for dialogs about one AI provider, with the kind number chosen at
 * construction picking which text is drawn. Each call receives a Composer and an Integer of
 * changed flags, may return early, and otherwise draws one text through TextComposables.text.
 * Kinds 0 to 2 show the provider name, kind 3 a removal question, kind 4 a custom model heading,
 * and all other kinds a model id or a placeholder.
 */
package app.onboarding;

import app.agent.AiModel;
import app.agent.AiProvider;

import app.fn.Function2;

import app.font.FontWeights;

import app.hash.HashUtils;

import app.lang.Unit;

import app.runtime.Composer;

import app.text.TextStyle;

import app.ui.compose.AppColors;
import app.ui.compose.LocalAppColors;
import app.ui.compose.TextComposables;
import app.ui.compose.TypographyHolder;
import app.ui.compose.TypographyLocal;

import app.util.CollectionUtils;

public final class DialogContent implements Function2 {
    public final int kind;
    public final AiProvider provider;

    public DialogContent(AiProvider aiProvider, int i) {
        this.kind = i;
        this.provider = aiProvider;
    }

    @Override // app.fn.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer;
        String str;
        switch (this.kind) {
            case 0:
                Composer composer2 = (Composer) obj;
                // When the low two bits of the flags equal 2 and composer.x() returns true, it
                // calls composer.L() and draws nothing. For example, flags of 6 match because 6 &
                // 3 is 2. Every case repeats this guard.
                if ((((Integer) obj2).intValue() & 3) == 2 && composer2.x()) {
                    composer2.L();
                    return Unit.a;
                }
                composer = composer2;
                str = this.provider.name;
                // Kinds 0 and 1 take the same path and show the bare name with no colour, style or
                // weight given.
                TextComposables.text(str, null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                return Unit.a;
            case 1:
                Composer composer3 = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer3.x()) {
                    composer3.L();
                    return Unit.a;
                }
                composer = composer3;
                str = this.provider.name;
                TextComposables.text(str, null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                return Unit.a;
            case 2:
                Composer composer4 = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer4.x()) {
                    composer4.L();
                    return Unit.a;
                }
                String name = this.provider.name;
                TextStyle style = ((TypographyHolder) composer4.k(TypographyLocal.CURRENT)).titleStyle;
                // Unlike the other kinds, this call also passes the EMPHASIS weight, the title
                // style and the accent colour. It also passes different trailing flag integers
                // from the 0, 0, 131070 used elsewhere.
                TextComposables.text(name, null, ((AppColors) composer4.k(LocalAppColors.CURRENT)).accent, 0L, FontWeights.EMPHASIS, null, 0L, 0L, 0, false, 0, 0, style, composer4, 196608, 0, 65498);
                return Unit.a;
            case 3:
                Composer composer5 = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer5.x()) {
                    composer5.L();
                    return Unit.a;
                }
                composer = composer5;
                // The provider name is passed to HashUtils.concat between a leading question
                // phrase and a trailing note.
                str = HashUtils.concat("Remove the API key for ", this.provider.name, "? You can re-add it later.");
                TextComposables.text(str, null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                return Unit.a;
            case 4:
                Composer composer6 = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer6.x()) {
                    composer6.L();
                    return Unit.a;
                }
                composer = composer6;
                // String.concat appends the name, so a provider named Foo gives "Custom model for
                // Foo".
                str = "Custom model for ".concat(this.provider.name);
                TextComposables.text(str, null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                return Unit.a;
            default:
                Composer composer7 = (Composer) obj;
                if ((((Integer) obj2).intValue() & 3) == 2 && composer7.x()) {
                    composer7.L();
                    return Unit.a;
                }
                // The default kind shows the first model's id as an example. When firstOrNull
                // yields null, the fixed placeholder "provider/model-name" is shown instead.
                AiModel aiModel = (AiModel) CollectionUtils.firstOrNull(this.provider.models);
                str = aiModel != null ? aiModel.modelId : "provider/model-name";
                TextComposables.text(str, null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer7, 0, 0, 131070);
                return Unit.a;
        }
    }
}
