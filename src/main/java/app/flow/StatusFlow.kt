/*
 * The name StatusCollectContinuation gives the settings read flow, app.agent.IndexedDispatchFlow,
 * which implements it.
 */
package app.flow

import kotlinx.coroutines.flow.Flow

interface StatusFlow<T> : Flow<T>
