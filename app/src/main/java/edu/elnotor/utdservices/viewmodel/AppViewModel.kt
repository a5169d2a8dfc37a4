/*
 * Exposes the app's data and settings to the UI by forwarding every call to one repository, and
 * acts as a coroutine scope whose context is the main dispatcher plus a supervisor job. The
 * repository receives that context when it is constructed. This works only because the job field
 * is declared and initialized above the repository field. The getter builds a new context from the
 * same job each time it is read.
 */
package edu.elnotor.utdservices.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * View model for the application
 */
class AppViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {

  /** Supervisor job that is passed into the repository */
  private val job: CompletableJob = SupervisorJob()

  /** Contains member that provides methods to access data resources of the application */
  private val repository: AppRepository = AppRepository(application, this.coroutineContext)

  /** @see kotlinx.coroutines.CoroutineScope.coroutineContext */
  override val coroutineContext: CoroutineContext
    get() = Dispatchers.Main + job

  override fun onCleared() {
    super.onCleared()
    // Cancelling the supervisor job stops every coroutine still running under it, including any
    // launched with the context given to the repository; because it is a supervisor job, a child
    // failing earlier does not cancel its siblings.
    job.cancel()
  }

  fun isAndroidTenOrAbove() = repository.isAndroidTenOrAbove()

  fun systemDarkModeEnabled(context: Context) = repository.systemDarkModeEnabled(context)

  /**
   * The dining, dining room and food truck fetches all take the base URL, route and auth token as
   * given and pass them through unchanged.
   */
  fun getDiningData(baseUrl: String, route: String, authToken: String) =
      repository.getDiningData(baseUrl, route, authToken)

  fun getDiningRoomData(baseUrl: String, route: String, authToken: String) =
      repository.getDiningRoomData(baseUrl, route, authToken)

  fun getFoodTruckOpenDateData(baseUrl: String, route: String, authToken: String) =
      repository.getFoodTruckOpenDateData(baseUrl, route, authToken)

  fun downloadImagesForMenus(context: Context) = repository.downloadImagesForMenus(context)

  fun darkModeEnabled(context: Context) = repository.darkModeEnabled(context)

  fun manualDarkModeEnabled(context: Context) = repository.manualDarkModeEnabled(context)

  fun forcedManualThemeEnabled(context: Context) = repository.forcedManualThemeEnabled(context)

  fun getThemeStyle(context: Context) = repository.getThemeStyle(context)

  fun getDarkModeStyle(context: Context) = repository.getDarkModeStyle(context)

  fun getLightModeStyle(context: Context) = repository.getLightModeStyle(context)

  fun setDarkModeEnabled(context: Context, enabled: Boolean) =
      repository.setDarkModeEnabled(context, enabled)

  fun setForcedManualThemeSetting(context: Context, force: Boolean) =
      repository.setForcedManualThemeSetting(context, force)

  fun refreshSpringboardActivity(context: Context) = repository.refreshSpringboardActivity(context)

  fun refreshMenuActivity(context: Context) = repository.refreshMenuActivity(context)

  /**
   * This name differs from the repository method it calls; both refresh setters pass the flag
   * straight through.
   */
  fun setSpringboardActivityRefreshed(context: Context, refresh: Boolean) =
      repository.setSpringboardActivityRefresh(context, refresh)

  fun setMenuActivityRefreshed(context: Context, refresh: Boolean) =
      repository.setMenuActivityRefresh(context, refresh)
}
