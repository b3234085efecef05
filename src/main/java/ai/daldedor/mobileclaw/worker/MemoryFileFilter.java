/*
 * Lets File.listFiles keep only entries that ScopedMemoryManager.isJsonVaultFile accepts.
 */
package ai.daldedor.mobileclaw.worker;

import java.io.File;
import java.io.FileFilter;

public final class MemoryFileFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        return ScopedMemoryManager.isJsonVaultFile(file);
    }
}
