/*
 * Returns one of sixteen serializers chosen by the integer fixed at construction, so one class can
 * serve as many zero-argument callbacks. invoke() only forwards to a static accessor on
 * CrewBackupBundle or another type in this package.
 */
package ai.daldedor.mobileclaw.worker;

import c8.a_2;

public final class ModelFactorySupplier implements a_2 {
    public final int selector;

    public ModelFactorySupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        // Each selector value maps to exactly one accessor. Because the field is final, every
        // invoke() on one instance takes the same branch.
        switch (this.selector) {
            case 0:
                return CrewBackupBundle.specialistListSerializer();
            case 1:
                return CrewBackupBundle.memoryVaultListSerializer();
            case 2:
                return CrewBackupBundle.playbookListSerializer();
            case 3:
                return CrewBackupBundle.mcpServerListSerializer();
            case 4:
                return CrewBackupBundle.fleetNodeListSerializer();
            case 5:
                return FlowPlaybook.recordedStepsSerializer();
            case 6:
                return MemoryEntry.changeLogSerializer();
            case 7:
                return MemoryVaultFolder.entriesSerializer();
            case 8:
                return SpecialistAgent.stringListSerializer();
            case 9:
                return SpecialistAgent.stringListSerializerAlt();
            case 10:
                return TaskCheckpoint.stringListSerializer();
            case 11:
                return TaskRunReport.toolCallsSerializer();
            case 12:
                return TaskRunReport.screenshotPathsSerializer();
            case 13:
                return WorkerStatusResponse.stringListSerializer();
            case 14:
                return WorkerTaskResponse.toolCallsSerializer();
            // Any selector outside 0 to 14, such as 15 or -1, lands here and yields the
            // WorkerTaskResponse screenshots serializer.
            default:
                return WorkerTaskResponse.screenshotsSerializer();
        }
    }
}
