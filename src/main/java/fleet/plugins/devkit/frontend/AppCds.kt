/*
 * Registers the build flow only when the context supplies all three dock paths: a notification
 * category, a worker that suggests the build, and an internal action "dump-app-cds". The
 * suggestion's Try Out button performs that same action id, so both entry points end in
 * buildAppCds. buildAppCds asks for confirmation, then runs the class-list executable and then the
 * dump executable under one progress indicator. It stops at the first nonzero exit, and runProcess
 * has already posted an error notification by then. That notification's button opens the captured
 * stdout and stderr in a new document.
 */
package fleet.plugins.devkit.frontend

import andel.text.Text
import fleet.common.document.location
import fleet.common.isInternalMode
import fleet.common.withProgress
import fleet.dock.api.DockPaths
import fleet.dock.connectors.DockPathKeys
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.InternalAction
import fleet.frontend.actions.actions
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.layout.showAlertDialog
import fleet.frontend.navigation.createDocument
import fleet.frontend.navigation.navigate
import fleet.frontend.navigation.toNavigationParams
import fleet.frontend.notifications.NotificationButtonPrimary
import fleet.frontend.notifications.NotificationCategory
import fleet.frontend.notifications.NotificationCategoryId
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.notificationCategory
import fleet.frontend.notifications.showNotification
import fleet.kernel.change
import fleet.kernel.saga
import fleet.kernel.shared
import fleet.kernel.waitFor
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runInterruptible
import noria.model.ActionId
import noria.model.buildAction
import noria.model.performAction
import noria.ui.core.AlertDialogAction
import noria.ui.core.AlertDialogActionType

fun ContributionScope.appCds() {
    // Captured here so the Show Output button can start its saga after buildAppCds and the
    // action's own scope have finished.
    val pluginScope = contributorScope

    // Each path is null when the context has no DockPaths element or when getPath returns null for
    // that key.
    val appCdsFile = pluginScope.coroutineContext[DockPaths]?.getPath(DockPathKeys.appCDSDumpPath)
    val buildClassListExecutable = pluginScope.coroutineContext[DockPaths]?.getPath(DockPathKeys.appCDSBuildClassListExecutablePath)
    val dumpExecutable = pluginScope.coroutineContext[DockPaths]?.getPath(DockPathKeys.appCDSDumpExecutablePath)

    // If any path is missing, nothing is registered: no category, worker or action.
    // AppCdsWithoutPathsTest relies on this.
    if (appCdsFile != null && buildClassListExecutable != null && dumpExecutable != null) {
        val category = NotificationCategory(NotificationCategoryId("cds"), "AppCDS")

        notificationCategory(
            category
        )

        // Suggest the optimization in internal mode while no dump exists yet.
        worker("dump cds suggestion") {
            // Suspends until internal mode is on. The file is then checked only once, so a dump
            // that already exists means the suggestion is never shown.
            waitFor { isInternalMode() }

            if (Files.notExists(appCdsFile)) {
                change {
                    // The button finds the action by the id string "dump-app-cds", so it must stay
                    // equal to the id registered below.
                    showNotification(
                        category,
                        title = "Improve startup performance",
                        icon = NotificationIcon.info,
                        text = "Try out the new startup performance optimization",
                        dismissOnAnyTypeOfClick = true,
                        primaryButton = NotificationButtonPrimary(
                            title = "Try Out",
                            onClick = { performAction(actionContext, ActionId("dump-app-cds")) },
                        ),
                    )
                }
            }
        }

        actions(
            InternalAction(
                buildAction(
                    ActionId("dump-app-cds"),
                    "Dump AppCDS",
                ) {
                    // The action needs a window in its context; buildAppCds needs one to host the
                    // dialog.
                    val window = required(FleetDataKeys.window)
                    callback {
                        coroutineScope.saga {
                            buildAppCds(window.value, appCdsFile, buildClassListExecutable, dumpExecutable, category, pluginScope)
                        }
                    }
                }
            )
        )
    }
}

/**
 * Returns silently when the user does not confirm or when an executable fails. Success is reported
 * only after both executables exit with code 0.
 */
private suspend fun buildAppCds(
    window: WindowEntity,
    appCdsFile: Path,
    buildClassListExecutable: Path,
    dumpExecutable: Path,
    category: NotificationCategory,
    pluginScope: CoroutineScope,
) {
    val result = showAlertDialog(
        "Dump AppCDS?",
        """
            This is experimental feature.
            It is equally likely speed up startup or to brick Fleet.
            
            If something goes wrong, please delete `$appCdsFile` and report on the issue tracker.
            Do you want to continue?
          """.trimIndent(),
        window,
        AlertDialogAction.Confirm("I'm Feeling Lucky", isPrimary = true),
        AlertDialogAction.Cancel(),
    )

    // Cancel, and any other answer that is not Confirm, returns before any process starts, so the
    // log stays absent in the cancel test.
    if (result.type != AlertDialogActionType.Confirm) {
        return
    }

    withProgress("Building AppCDS", determinate = true) { progress ->
        progress.update { it.copy(message = "Building classes list...") }
        // The order matters: the dump step runs only after the class list succeeded. For example,
        // a class-list exit code of 3 ends the block with dump.sh never started.
        if (!runProcess(buildClassListExecutable, category, pluginScope)) return@withProgress

        progress.update { it.copy(message = "Dumping CDS...") }
        if (!runProcess(dumpExecutable, category, pluginScope)) return@withProgress

        change {
            showNotification(
                category,
                title = "Improve startup performance",
                icon = NotificationIcon.success,
                text = "AppCDS successfully built"
            )
        }
    }
}

/**
 * Starts the executable with no arguments, drains both output pipes while waiting, and returns
 * true only for exit code 0. On any other code it first shows the failure notification.
 */
private suspend fun runProcess(executable: Path, category: NotificationCategory, pluginScope: CoroutineScope): Boolean {
    return coroutineScope {
        val process = ProcessBuilder(executable.toString())
            .redirectOutput(ProcessBuilder.Redirect.PIPE)
            .redirectError(ProcessBuilder.Redirect.PIPE)
            .start()

        // Both pipes are read at the same time on the IO dispatcher, so the child cannot stall on
        // a full pipe buffer while waitFor waits for it.
        val outputStd = async {
            runInterruptible(Dispatchers.IO) {
                process.inputStream.bufferedReader().readText()
            }
        }

        val outputErr = async {
            runInterruptible(Dispatchers.IO) {
                process.errorStream.bufferedReader().readText()
            }
        }

        // runInterruptible turns cancellation into an interrupt of waitFor, so cancelling the
        // progress ends the wait.
        try {
            runInterruptible {
                process.waitFor()
            }
        } catch (e: CancellationException) {
            // Kills the child before rethrowing, so a cancelled build leaves no process running.
            // The rethrow keeps the cancellation propagating.
            process.destroy()
            throw e
        }

        // waitFor has returned, so exitValue cannot throw here.
        val exitCode = process.exitValue()
        if (exitCode != 0) {
            change {
                showNotification(
                    category,
                    title = "Improve startup performance",
                    icon = NotificationIcon.error,
                    text = "Failed to build AppCDS",
                    primaryButton = NotificationButtonPrimary(
                        title = "Show Output",
                        onClick = {
                            pluginScope.saga {
                                // By the time of the click, coroutineScope has already waited for
                                // both readers, so each await returns the stored text at once.
                                // Example: "classlist.sh finished with exit code 3." followed by
                                // the STDOUT and STDERR sections.
                                val content = """
                                         $executable finished with exit code $exitCode.
                                         
                                         STDOUT
                                         ===
                                         ${outputStd.await()}
                                         
                                         STDERR
                                         ===
                                         ${outputErr.await()}
                                       """.trimIndent()

                                // The text goes into a new shared document, created in its own
                                // change before navigation needs its location.
                                val out = change {
                                    shared {
                                        createDocument(Text.makeText(content), isNew = false)
                                    }
                                }

                                // Opens in the window focused last at click time, titled "AppCDS
                                // Output".
                                navigate(
                                    out.location().toNavigationParams(
                                        title = "AppCDS Output",
                                    ),
                                    opts = ShowOpts(window = lastFocusedWindow())
                                )
                            }
                        }
                    )
                )
            }
        }
        exitCode == 0
    }
}
