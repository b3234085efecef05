/*
 * The name the app/flow collect frames give the settings read flow, app.agent.IndexedDispatchFlow,
 * which implements it.
 */
package streams

import kotlinx.coroutines.flow.Flow

interface SourceFlow<T> : Flow<T>
