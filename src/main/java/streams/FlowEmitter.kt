/*
 * The name the app/flow emit frames give the settings value mapper, app.agent.SettingKeyMapper,
 * which implements it.
 */
package streams

import kotlinx.coroutines.flow.FlowCollector

interface FlowEmitter : FlowCollector<Any?>
