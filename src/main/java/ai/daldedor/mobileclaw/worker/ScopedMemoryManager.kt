/*
 * Keeps named memory folders of topic entries in a StateFlow and mirrors each folder to its own
 * JSON file under the app's files directory. Access is gated per agent. Construction loads every
 * file and adds the "shared" and "personal" folders if they are missing. Each write normalizes the
 * folder id, checks canAgentAccess, rebuilds the folder as a copy, publishes a new list, then
 * saves only that folder's file. Writers are synchronized on the instance so their
 * read-modify-write steps never interleave, while readers use a snapshot of the current flow
 * value.
 */
package ai.daldedor.mobileclaw.worker

import android.content.Context
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Singleton
class ScopedMemoryManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * The directory is created at construction, so loading and saving can assume it exists.
     */
    private val vaultsDir = File(context.filesDir, "memory_vaults").apply { mkdirs() }
    /**
     * Every change publishes a new list instead of mutating this one, so collectors of folders
     * receive a fresh value.
     */
    private val _folders = MutableStateFlow<List<MemoryVaultFolder>>(emptyList())
    val folders: StateFlow<List<MemoryVaultFolder>> = _folders.asStateFlow()

    init {
        loadAllFolders()
    }

    private fun loadAllFolders() {
        // Files that fail to decode are skipped without notice, and a null result from listFiles
        // gives an empty list. Sorting by id happens before the default folders are inserted.
        val loaded = vaultsDir.listFiles { file -> file.isFile && file.name.endsWith(".json") }
            ?.mapNotNull { file ->
                runCatching { json.decodeFromString<MemoryVaultFolder>(file.readText()) }.getOrNull()
            }
            ?.sortedBy { it.id }
            ?.toMutableList()
            ?: mutableListOf()

        // Ensure default folders exist
        if (loaded.none { it.id == "shared" }) {
            val shared = MemoryVaultFolder(
                id = "shared",
                displayName = "Shared Crew",
                description = "General project context shared across your team"
            )
            // Index 0 keeps a newly created "shared" folder first. A "shared" folder loaded from
            // disk stays in id order instead.
            loaded.add(0, shared)
            saveFolder(shared)
        }
        if (loaded.none { it.id == "personal" }) {
            val personal = MemoryVaultFolder(
                id = "personal",
                displayName = "Personal",
                description = "Private personal tasks and preferences (restricted from client bots)"
            )
            loaded.add(1, personal)
            saveFolder(personal)
        }

        _folders.value = loaded
    }

    private fun saveFolder(folder: MemoryVaultFolder) {
        runCatching {
            val file = File(vaultsDir, "${folder.id}.json")
            // Rejects any id whose file would land outside vaultsDir. The require throws inside
            // runCatching, so a rejected folder is only logged and stays in memory unsaved.
            require(file.canonicalFile.parentFile == vaultsDir.canonicalFile) {
                "Vault id resolves outside the vault directory"
            }
            file.writeText(json.encodeToString(folder))
        }.onFailure { e ->
            Log.e(TAG, "Failed to save vault ${folder.id}: ${e.message}")
        }
    }

    @Synchronized
    fun createFolder(displayName: String, description: String = "", preferredId: String? = null): MemoryVaultFolder {
        // preferredId wins over displayName. If the id already exists, the existing folder is
        // returned unchanged and the new displayName and description are dropped.
        val rawId = preferredId ?: displayName
        val cleanId = normalizeFolderId(rawId)
        val existing = _folders.value.find { it.id == cleanId }
        if (existing != null) return existing

        val folder = MemoryVaultFolder(
            id = cleanId,
            displayName = displayName.trim().ifBlank { cleanId },
            description = description.trim()
        )
        val current = _folders.value.toMutableList()
        current.add(folder)
        _folders.value = current
        saveFolder(folder)
        return folder
    }

    fun normalizeFolderId(raw: String): String {
        // Example: "  My Plans!! " lowercases to "my plans!!", maps to "my_plans_", then trims to
        // "my_plans". Input with no letters or digits, such as "!!!", falls back to "shared".
        val norm = raw.trim().lowercase().replace(Regex("[^a-z0-9_-]+"), "_").trim('_')
        return if (norm.isBlank()) "shared" else norm
    }

    fun getAccessibleFolders(agent: SpecialistAgent?): List<MemoryVaultFolder> {
        val current = _folders.value
        return current.filter { canAgentAccess(agent, it.id) }
    }

    /**
     * Both sides are normalized, so an allowed entry "Shared Crew" matches the folder id
     * "shared_crew".
     */
    fun canAgentAccess(agent: SpecialistAgent?, folderId: String): Boolean {
        val normFolder = normalizeFolderId(folderId)
        if (agent == null) return true // No agent means unrestricted access
        if (agent.allowedMemoryFolders.isEmpty()) {
            // Default: Chief of Staff can access everything. Specialized subagents default to shared only.
            return agent.isChiefOfStaff || normFolder == "shared"
        }
        return agent.allowedMemoryFolders.any { normalizeFolderId(it) == normFolder }
    }

    fun searchAccessible(query: String, agent: SpecialistAgent?, folderFilter: String? = null): List<MemoryEntry> {
        val q = query.lowercase().trim()
        // The folder filter runs after the access filter, so it can narrow the result but never
        // widen access.
        val targets = getAccessibleFolders(agent).filter { folder ->
            folderFilter.isNullOrBlank() || folder.id == normalizeFolderId(folderFilter)
        }

        val allEntries = targets.flatMap { it.entries }.filter { it.status == "ACTIVE" }

        if (q.isBlank()) {
            return allEntries.sortedByDescending { it.updatedAt }.take(20)
        }

        // Tokens shorter than two characters are dropped. A query like "a b" keeps no tokens, and
        // any() on an empty list is false, so it returns nothing, unlike a blank query.
        val tokens = q.split(Regex("\\s+")).filter { it.length >= 2 }
        return allEntries.filter { entry ->
            val searchText = "${entry.folder} ${entry.topic} ${entry.content}".lowercase()
            // A match is a substring hit for any single token in folder, topic or content. Results
            // keep the 20 most recently updated.
            tokens.any { searchText.contains(it) }
        }.sortedByDescending { it.updatedAt }.take(20)
    }

    @Synchronized
    fun upsertMemory(
        folderId: String,
        topic: String,
        content: String,
        changeNote: String? = null,
        agent: SpecialistAgent? = null
    ): Result<MemoryEntry> {
        val normFolder = normalizeFolderId(folderId)
        // Access is checked before the folder lookup, so a denied agent cannot create a folder as
        // a side effect.
        if (!canAgentAccess(agent, normFolder)) {
            val agentName = agent?.name ?: "Agent"
            return Result.failure(SecurityException(
                "Access denied: '$agentName' is not allowed to write to memory folder '$normFolder'."
            ))
        }

        var updatedFolder = _folders.value.find { it.id == normFolder }
        if (updatedFolder == null) {
            val defaultDisplay = normFolder.replace("_", " ").replaceFirstChar { it.uppercase() }
            // createFolder takes the same monitor, which is reentrant, and publishes the folder.
            // Example: "trip_plans" is shown as "Trip plans".
            updatedFolder = createFolder(defaultDisplay, preferredId = normFolder)
        }

        // The log timestamp uses the device time zone. updatedAt stores epoch millis separately.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
        val nowStr = sdf.format(Date())
        val writerName = agent?.name ?: "User"
        val normTopic = topic.trim()

        val currentEntries = updatedFolder.entries.toMutableList()
        // Only ACTIVE entries match, and case is ignored. Saving a topic whose only entry was
        // archived creates a fresh v1 entry.
        val existingIdx = currentEntries.indexOfFirst {
            it.status == "ACTIVE" && it.topic.equals(normTopic, ignoreCase = true)
        }

        val entry = if (existingIdx >= 0) {
            // Update existing versioned entry
            val oldEntry = currentEntries[existingIdx]
            val newVersion = oldEntry.version + 1
            // Without a change note, the log records the first 80 characters of the replaced
            // content.
            val note = changeNote?.takeIf { it.isNotBlank() } ?: "Updated plan/context (prev: ${oldEntry.content.take(80)})"
            val logLine = "[$nowStr · v$newVersion by $writerName] $note"
            val updated = oldEntry.copy(
                content = content.trim(),
                version = newVersion,
                updatedBy = writerName,
                updatedAt = System.currentTimeMillis(),
                changeLog = (oldEntry.changeLog + logLine).takeLast(12)
            )
            currentEntries[existingIdx] = updated
            updated
        } else {
            // Create new entry
            val note = "[$nowStr · v1 by $writerName] Created"
            val created = MemoryEntry(
                folder = normFolder,
                topic = normTopic,
                content = content.trim(),
                status = "ACTIVE",
                version = 1,
                updatedBy = writerName,
                updatedAt = System.currentTimeMillis(),
                changeLog = listOf(note)
            )
            // New entries go to the front of the folder's list.
            currentEntries.add(0, created)
            created
        }

        val finalFolder = updatedFolder.copy(entries = currentEntries)
        // The folder is always present here, because createFolder already published any missing
        // one.
        val currentVaults = _folders.value.map { if (it.id == normFolder) finalFolder else it }
        _folders.value = currentVaults
        saveFolder(finalFolder)

        return Result.success(entry)
    }

    /**
     * Builds a size-limited text block of accessible entries. It takes at most 8 newest ACTIVE
     * entries per folder, each cut to 220 characters.
     */
    fun buildScopedPromptContext(agent: SpecialistAgent?, maxChars: Int = 2400): String {
        val accessible = getAccessibleFolders(agent)
        if (accessible.isEmpty()) return ""

        val sb = StringBuilder()
        sb.append("=== AUTHORIZED LONG-TERM MEMORY VAULTS ===\n")
        sb.append("Allowed folders: ${accessible.joinToString(", ") { it.id }}. ")
        sb.append("Do NOT attempt to access other folders. ")
        sb.append("When plans or facts change, call `vault_memory(action='save', ...)` to update the topic.\n")

        // The budget starts at the preamble's length. The preamble itself is never checked against
        // maxChars.
        var budget = sb.length
        for (folder in accessible) {
            val activeEntries = folder.entries.filter { it.status == "ACTIVE" }.sortedByDescending { it.updatedAt }.take(8)
            if (activeEntries.isEmpty()) continue

            val header = "\n[${folder.displayName} (${folder.id})]\n"
            // A header that doesn't fit stops all remaining folders. Folders without active
            // entries emit no header.
            if (budget + header.length > maxChars) break
            sb.append(header)
            budget += header.length

            for (entry in activeEntries) {
                val summary = entry.content.take(220)
                val line = "- ${entry.topic} (v${entry.version}): $summary\n"
                // An entry that doesn't fit only ends the current folder. The next folder's header
                // may still fit.
                if (budget + line.length > maxChars) break
                sb.append(line)
                budget += line.length
            }
        }
        return sb.toString()
    }

    @Synchronized
    fun archiveEntry(folderId: String, entryId: String, agent: SpecialistAgent? = null): Boolean {
        val normFolder = normalizeFolderId(folderId)
        // Returns true whenever the folder exists and access is allowed, even if no entry has
        // entryId. Archived entries stay on disk but are ignored by search, prompt building and
        // upsert.
        if (!canAgentAccess(agent, normFolder)) return false

        val folder = _folders.value.find { it.id == normFolder } ?: return false
        val updatedEntries = folder.entries.map { entry ->
            if (entry.id == entryId) entry.copy(status = "ARCHIVED") else entry
        }
        val updatedFolder = folder.copy(entries = updatedEntries)
        val current = _folders.value.map { if (it.id == normFolder) updatedFolder else it }
        _folders.value = current
        saveFolder(updatedFolder)
        return true
    }

    /**
     * Returns the current list snapshot itself.
     */
    fun exportAll(): List<MemoryVaultFolder> = _folders.value

    @Synchronized
    fun importAll(restored: List<MemoryVaultFolder>) {
        if (restored.isEmpty()) return
        // Each restored folder overwrites its same-named file. Folders absent from restored
        // remain, and the reload rebuilds state from disk, defaults included.
        restored.forEach { saveFolder(it) }
        loadAllFolders()
    }

    @Synchronized
    fun deleteFolder(folderId: String): Boolean {
        val norm = normalizeFolderId(folderId)
        // Returns true even if no folder had that id. The in-memory list is updated before the
        // file is deleted.
        if (norm == "shared" || norm == "personal") return false // Protect core folders
        val current = _folders.value.filter { it.id != norm }
        _folders.value = current
        File(vaultsDir, "$norm.json").delete()
        return true
    }

    companion object {
        private const val TAG = "ScopedMemory"
        const val DEFAULT_PERSONAL_FOLDER = "personal"
        const val DEFAULT_SHARED_FOLDER = "shared"
        /** The test MemoryFileFilter applies: a plain file whose name ends in .json. */
        @JvmStatic fun isJsonVaultFile(file: File): Boolean = file.isFile && file.name.endsWith(".json")
        /**
         * Extra keys in files are ignored, default-valued fields are written out, and lenient
         * parsing accepts non-strict JSON.
         */
        private val json = Json {
            ignoreUnknownKeys = true
            encodeDefaults = true
            isLenient = true
        }
    }
}
