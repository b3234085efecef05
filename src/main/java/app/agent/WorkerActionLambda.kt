/*
 * Stores workerId as a user preference, with the variant number choosing which setting.
 */
package app.agent

class WorkerActionLambda(
    private val repository: ToolAccessController,
    private val workerId: String,
    private val variant: Int,
) {
    suspend operator fun invoke() {
        // Variant 0 sets the API host; every other value, negatives included, sets the country
        // instead.
        when (variant) {
            0 -> {
                repository.userPreferences.setApiHost(workerId)
            }
            else -> {
                repository.userPreferences.setCountry(workerId)
            }
        }
    }
}
