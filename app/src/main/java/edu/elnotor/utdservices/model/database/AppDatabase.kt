/*
 * Lazily builds and caches one Room database under a fixed file name. The synchronized getInstance
 * fills the shared companion field through buildInstance on the first call and returns the cached
 * field afterward. A creation callback launches an empty coroutine on a fresh supervised scope.
 */
package edu.elnotor.utdservices.model.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

abstract class AppDatabase : RoomDatabase() {

    companion object {
        private const val DATABASE_NAME = "utd_mobile_db"

        /**
         * Stays null until the first getInstance call builds the database.
         */
        var instance: AppDatabase? = null

        @Synchronized
        fun getInstance(context: Context): AppDatabase {
            if (instance == null) {
                buildInstance(context)
            }
            return instance!!
        }

        private fun buildInstance(context: Context) {
            instance = Room.databaseBuilder(
                context.applicationContext,
                AppDatabase::class.java,
                DATABASE_NAME
            ).addCallback(getPrepopulationCallback(context))
                .fallbackToDestructiveMigration()
                .build()
        }

        private fun getPrepopulationCallback(context: Context): Callback {
            return object : Callback() {
                override fun onCreate(db: SupportSQLiteDatabase) {
                    super.onCreate(db)
                    getSupervisedCoroutineScope().launch(Dispatchers.Default) {
                        // Nothing is prepopulated yet
                    }
                }
            }
        }

        internal fun getSupervisedCoroutineScope(): CoroutineScope {
            return object : CoroutineScope {
                /**
                 * Each call creates a new scope whose supervisor job keeps one failing child from
                 * cancelling the others.
                 */
                val job = SupervisorJob()
                override val coroutineContext: CoroutineContext
                    get() = Dispatchers.Main + job
            }
        }
    }
}
