/*
 * Concrete database that Room instantiates. It supplies the open delegate (DatabaseImpl) used when
 * the file is created or opened, an invalidation tracker watching all four tables, and DAO
 * instances that are created lazily. No auto-migrations or type converters are registered, so
 * version upgrades rely only on explicitly supplied migrations.
 */
package ai.daldedor.mobileclaw.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass
import app.dispatch.ChatDatabase
import app.dispatch.CheckpointStore
import storage.DatabaseImpl

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "RemoveRedundantQualifierName", "UNCHECKED_CAST", "LocalVariableName"])
class AppDatabase_Impl : AppDatabase() {
    /**
     * Each DAO is built once on first access and then reused. The default lazy mode is
     * synchronized, so concurrent first calls still share one instance.
     */
    private val _conversationDao: Lazy<CheckpointStore> = lazy {
        CoroutineScopeImpl(database = this@AppDatabase_Impl)
    }

    private val _chatMessageDao: Lazy<ChatDatabase> = lazy {
        DaoFactory(database = this@AppDatabase_Impl)
    }

    override fun createOpenDelegate(): RoomOpenDelegate = DatabaseImpl(this@AppDatabase_Impl)

    /**
     * These names must match the entities' tableName values. A table left out here would not
     * notify observers when its rows change.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(
            this,
            mutableMapOf(),
            mutableMapOf(),
            "chat_messages",
            "conversations",
            "tool_executions",
            "paired_devices",
        )

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> =
        mutableSetOf()

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> =
        mutableListOf()

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> =
        mapOf(
            CheckpointStore::class to emptyList(),
            ChatDatabase::class to emptyList(),
        )

    override fun clearAllTables() {
        super.performClear(false, "chat_messages", "conversations", "tool_executions", "paired_devices")
    }

    /** Lets the open delegate, which is a class of its own, start the invalidation tracker. */
    internal fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)

    override fun conversationDao(): CheckpointStore = this._conversationDao.value

    override fun chatMessageDao(): ChatDatabase = this._chatMessageDao.value
}
