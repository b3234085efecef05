/*
 * Represents the downloading phase of a model download, carrying the latest progress value, and
 * compares by that value so two reports with equal progress count as the same state.
 */
package app.agent;

/**
 * In-progress model download phase with the most recent progress value.
 */
public final class DownloadingState extends DownloadState {
    /**
     * Stores the download progress.
     */
    public final float progress;

    public DownloadingState(float progress) {
        this.progress = progress;
    }

    /**
     * Compares this lifecycle phase and its progress by value.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DownloadingState)) {
            return false;
        }
        DownloadingState state = (DownloadingState) other;
        // Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f, matching
        // Float.hashCode so equal states always hash alike.
        return Float.compare(progress, state.progress) == 0;
    }

    /**
     * Returns the hash code derived from the download progress.
     */
    @Override
    public int hashCode() {
        return Float.hashCode(progress);
    }

    /**
     * Returns a diagnostic representation of the download progress value.
     */
    @Override
    public String toString() {
        return "Downloading(progress=" + progress + ")";
    }
}
