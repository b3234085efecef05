/*
 * Draws a single line of text describing a SpecialistAgent, with the variant choosing the format.
 * Both branches use the same skip test on the changed flags and return kotlin.Unit.INSTANCE.
 */
package app.agent.ui;

import util.HashUtils;

import ai.daldedor.mobileclaw.worker.SpecialistAgent;

import app.ui.compose.TextComposables;

import c8.n_2;

import r1.o_2;

import text.BuilderUtils;

public final class AgentHeaderComposable implements n_2 {
    public final int variant;
    public final SpecialistAgent agent;

    public AgentHeaderComposable(SpecialistAgent specialistAgent, int i) {
        this.variant = i;
        this.agent = specialistAgent;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        o_2 composer = (o_2) obj;
        switch (this.variant) {
            case 0:
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.x()) {
                    composer.L();
                    return kotlin.Unit.INSTANCE;
                }
                SpecialistAgent specialistAgent = this.agent;
                // Variant 0 joins the emoji, a space, the name and a fixed Model & Routing suffix;
                // an agent named Writer gives its emoji, then Writer — Model & Routing.
                TextComposables.text(specialistAgent.getEmoji() + " " + specialistAgent.getName() + " — Model & Routing", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                return kotlin.Unit.INSTANCE;
            default:
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.x()) {
                    composer.L();
                    return kotlin.Unit.INSTANCE;
                }
                SpecialistAgent specialistAgent2 = this.agent;
                String emoji = specialistAgent2.getEmoji();
                String name = specialistAgent2.getName();
                String roleTitle = specialistAgent2.getRoleTitle();
                // Any other variant passes its pieces in order to the builder helpers: the plus
                // sign and space, emoji, space, name, space and opening parenthesis, then the role
                // title and the closing parenthesis.
                TextComposables.text(BuilderUtils.appendAndBuild(HashUtils.builderOf("+ ", emoji, " ", name, " ("), roleTitle, ")"), null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                return kotlin.Unit.INSTANCE;
        }
    }
}
