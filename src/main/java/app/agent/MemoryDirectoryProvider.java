/*
 * Supplies DreamStore directories by variant: variant 0 gives "memory" under the app's files
 * directory, and any other variant gives "daily" inside whatever owner.memoryDir yields.
 */
package app.agent;

import kotlin.jvm.functions.Function0;

import java.io.File;

public final class MemoryDirectoryProvider implements Function0 {
    public final int variant;
    public final DreamStore owner;

    public MemoryDirectoryProvider(DreamStore dreamStore, int i) {
        this.variant = i;
        this.owner = dreamStore;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                File file = new File(this.owner.context.getFilesDir(), "memory");
                // The result of mkdirs is ignored; an existing folder is accepted and missing
                // parents are created too.
                file.mkdirs();
                return file;
            default:
                File file2 = new File((File) this.owner.memoryDir.getValue(), "daily");
                file2.mkdirs();
                return file2;
        }
    }
}
