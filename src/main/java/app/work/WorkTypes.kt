/*
 * Readable names under which the WorkManager record copies in app/work2 (IdAndState, WorkInfoPojo)
 * name WorkManager's public types; each is the library class itself.
 */
package app.work

typealias WorkInfoState = androidx.work.WorkInfo.State
typealias Data = androidx.work.Data
typealias Constraints = androidx.work.Constraints
typealias BackoffPolicy = androidx.work.BackoffPolicy
