/*
 * Opens a document scanner screen and closes it again when the scanner can't start. In onCreate
 * the fragment first connects the view model's navigation and back flows to the NavController and
 * registers scanLauncher. It then checks whether the scanner can run: at least 1.7 GB of total
 * RAM, a Google Play services version at or above a threshold, and an ACTION_SCAN_DOCUMENT
 * activity that resolves. If all pass, it builds a PendingIntent for
 * GmsDocumentScanningDelegateActivity and launches its IntentSender through scanLauncher. If any
 * check fails, it logs the exception message and navigates up. A once-only module request flag and
 * a request-code counter are kept in K4.b_2.f and K4.b_2.g.
 */
package com.elrovel.features.scan.view.scan

import android.app.ActivityManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import ui.fragment.BaseFragment
import com.google.android.gms.common.Feature
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest
import com.google.android.gms.internal.mlkit_vision_document_scanner.zzmk
import com.google.android.gms.internal.mlkit_vision_document_scanner.zzml
import com.google.mlkit.common.MlKitException
import com.google.mlkit.vision.documentscanner.internal.GmsDocumentScanningDelegateActivity
import com.elrovel.common.view.utils.observeWithLifecycle
import com.elrovel.features.share.view.BackPressedCallback
import logging.Logger3
import java.util.Arrays
import java.util.Collections
import java.util.TreeSet

class NewScanFragment : BaseFragment() {

    val viewModel by viewModels<NewScanViewModel>()

    /**
     * Assigned in onCreate; launching before that throws UninitializedPropertyAccessException.
     */
    lateinit var scanLauncher: ActivityResultLauncher<IntentSenderRequest>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val callback = BackPressedCallback(1, this)
        // The fragment is passed as lifecycle owner, so the callback is active only while the
        // fragment is started and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewModelInitializer.initialize(viewModel)
        Logger3.debug("$this initObserveNavigation")
        val view = viewModel
        view.navigationFlow.observeWithLifecycle(this) {
            Logger3.debug("${this@NewScanFragment} navigation action $it")
            // navigate throws IllegalArgumentException when the action or destination can't be
            // reached from the current destination; the error is logged so a stray event doesn't
            // crash the screen.
            try {
                this@NewScanFragment.findNavController().navigate(it)
            } catch (exception: IllegalArgumentException) {
                Logger3.error(
                    "error $exception"
                )
            }
        }
        view.postBackFlow.observeWithLifecycle(this) {
            Logger3.debug("back event")
            this@NewScanFragment.findNavController().navigateUp()
        }
        // Registered in onCreate because registerForActivityResult must run before the fragment
        // reaches STARTED; ScanResultCallback receives the scanner's result.
        scanLauncher = registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult(),
            ScanResultCallback(this)
        )
        val view2 = J4.a_2().also { optionsBuilder ->
            optionsBuilder.c = true
            optionsBuilder.d = true
            optionsBuilder.e = true
            optionsBuilder.f = true
            // Grows an empty array by one slot and then sets that slot, giving the one-element
            // array [102].
            optionsBuilder.b = IntArray(0).let {
                Arrays.copyOf(it, it.size + 1)
            }.also { sSettingsSyncCELLAR ->
                sSettingsSyncCELLAR[sSettingsSyncCELLAR.size - 1] = 102
            }
            optionsBuilder.a = true
        }
        val context = requireActivity()
        val options = J4.b_2(view2)
        val delegate = K4.b_2(options)
        // Both clock readings are taken once here and passed to delegate.b together with each
        // failure reason below.
        val startTimeMs = SystemClock.elapsedRealtime()
        val stopWatch = System.currentTimeMillis()
        val applicationContext = context.applicationContext
        // The UI-create event is logged before any availability check, so it is recorded even when
        // the scan can't start.
        val logEvent = E8.u_2(5)
        val eventDetails = h1.g_2(19, false)
        eventDetails.p = delegate.c
        logEvent.r = r3.p5(eventDetails)
        delegate.d.a(h1.b_2(logEvent), zzml.ON_DEVICE_DOCUMENT_SCANNER_UI_CREATE)
        // null when the scanner activity can be started, otherwise a failed task
        val task: Z3.k_2<IntentSender>? = run availability@{
            val activityManager = applicationContext.getSystemService("activity") as ActivityManager?
            if (activityManager != null) {
                val memInfo = ActivityManager.MemoryInfo()
                activityManager.getMemoryInfo(memInfo)
                // totalMem is in bytes and is divided by 1024 three times: 2147483648 bytes gives
                // 2.0 and passes, while 1610612736 bytes gives 1.5 and fails the check below.
                val heapSize = memInfo.totalMem / 1024.0f / 1024.0f / 1024.0f
                val message = "total RAM (GB) = $heapSize"
                if (Log.isLoggable("GmsDocumentScannerImpl", 3)) {
                    Log.d("GmsDocumentScannerImpl", message)
                }
                // Below the limit, delegate.b gets LOW_MEMORY and the block returns a result built
                // with g(MlKitException), so the Play services checks are never reached.
                if (heapSize < 1.7f) {
                    delegate.b(
                        zzmk.LOW_MEMORY,
                        startTimeMs,
                        stopWatch
                    )
                    return@availability Z3.k_2<IntentSender>().apply {
                        g(
                            MlKitException(
                                "Device RAM is below the minimal requirement for this feature: 1.7 GB"
                            )
                        )
                    }
                }
            }
            // Requests the optional scanner module once per process
            if (!K4.b_2.f) {
                val arrayList = ArrayList<a3.i>()
                val features = delegate.b
                arrayList.add(G4.n_2(features))

                if (arrayList.isEmpty()) {
                    throw IllegalArgumentException("APIs must not be empty.")
                }

                val moduleInstallClient = h3.f_2(applicationContext, h3.f_2.i, a3.b_2.a, a3.d_2.b)
                // The TreeSet drops features that comparator h3.a_2.e treats as equal, so a
                // feature listed by more than one API appears only once in list.
                val collect = TreeSet<Feature>(h3.a_2.e)
                arrayList.forEach { api ->
                    Collections.addAll(collect, *api.a())
                }
                val list = ArrayList(collect)
                val moduleInstallExecutor = ApiFeatureRequest(list, true, null, null)
                // With no features there is nothing to request: a ModuleInstallResponse(0, false)
                // is passed to h directly and moduleInstallClient is not called.
                val requestExecutor: Z3.k_2<*> = if (moduleInstallExecutor.e.isEmpty()) {
                    val httpResponse = ModuleInstallResponse(0, false)
                    Z3.k_2<ModuleInstallResponse>().apply {
                        h(httpResponse)
                    }
                } else {
                    val taskApiCall = E3.e_2().apply {
                        c = true
                        b = 0
                        e = arrayOf(n3.g_2.a)
                        c = true
                        b = 27304
                    }.apply {
                        d = d0.a_2(moduleInstallClient, moduleInstallExecutor)
                    }
                    moduleInstallClient.b(0, taskApiCall.a())
                }

                val onCompleteListener = E4.a_2(5)
                val moduleFailureListener = w3.f_2(w3.e_2.a, onCompleteListener)
                (requestExecutor.c as F1.s_2).i(moduleFailureListener)
                requestExecutor.j()

                // Set only after the request has been made; if anything above throws, the flag
                // stays false and the next call tries again.
                K4.b_2.f = true
            }
            // A missing Play services package gives version 0, which fails the threshold below and
            // ends in the version-too-old failure.
            val gmsVersion = try {
                applicationContext.packageManager.getPackageInfo("com.google.android.gms", 0).versionCode
            } catch (exception: PackageManager.NameNotFoundException) {
                Log.w("GooglePlayServicesUtil", "Google Play services is missing.")
                0
            }
            val versionMessage = "gmsVersion=$gmsVersion"
            if (Log.isLoggable("GmsDocumentScannerImpl", 3)) {
                Log.d("GmsDocumentScannerImpl", versionMessage)
            }
            // Null is returned only when both the version threshold is met and the activity
            // resolves; a new enough version without the activity is still reported as
            // GOOGLE_PLAY_SERVICES_VERSION_TOO_OLD.
            if (gmsVersion >= 233900000) {
                val packageManager = applicationContext.packageManager
                val isDocScanActivityAvailable = Intent().setPackage("com.google.android.gms")
                    .setAction("com.google.android.gms.mlkit.ACTION_SCAN_DOCUMENT")
                    .resolveActivity(packageManager) != null
                val availabilityMessage = "isDocScanActivityAvailable=$isDocScanActivityAvailable"
                if (Log.isLoggable("GmsDocumentScannerImpl", 3)) {
                    Log.d("GmsDocumentScannerImpl", availabilityMessage)
                }
                if (isDocScanActivityAvailable) {
                    return@availability null
                }
            }
            delegate.b(
                zzmk.GOOGLE_PLAY_SERVICES_VERSION_TOO_OLD,
                startTimeMs,
                stopWatch
            )
            Z3.k_2<IntentSender>().apply {
                g(
                    MlKitException("Feature not available in the current version of the Google Play services")
                )
            }
        }
        // Runs only when the availability block gave null; each branch below ends in a result
        // built with g or h, so scanTask is never null.
        val scanTask = task ?: run {
            val booRef = K4.a_2()
            // The binder is registered under the callbacks descriptor and passed inside a Bundle,
            // because Intent has no put method for a binder.
            booRef.attachInterface(booRef, "com.google.mlkit.vision.docscan.ui.aidls.IDocumentScannerCallbacks")
            val myBundle = Bundle().apply {
                putBinder("bundle_binder_extra_callbacks", booRef)
            }

            var methodCallIntent = Intent(context, GmsDocumentScanningDelegateActivity::class.java)
            val intent2 = methodCallIntent
            intent2.putExtra("boolean_extra_request_uris_in_result_intent", true)
            // putExtras copies every extra from the temporary Intent; here initial image URIs are
            // null and the page limit is -1.
            intent2.putExtras(
                Intent().putParcelableArrayListExtra("uri_array_extra_initial_image_uris", null)
                    .putExtra("int_extra_default_capture_mode", 1)
                    .putExtra("boolean_extra_flash_mode_change_allowed", true)
                    .putExtra("boolean_extra_gallery_import_allowed", delegate.a.a)
                    .putExtra("int_extra_page_limit_max", -1)
                    .putExtra("boolean_extra_page_edit_listener_enabled", false)
                    .putExtra("int_array_extra_result_formats", delegate.a.b)
                    .putExtra("boolean_extra_enable_all_new_features_by_default", delegate.a.c)
                    .putExtra("boolean_extra_filter_allowed", delegate.a.d)
                    .putExtra("boolean_extra_shadow_removal_allowed", delegate.a.e)
                    .putExtra("boolean_extra_stain_removal_allowed", delegate.a.f)
            )
            // setFlags replaces all flags with 1 and returns the same object, so intent2 and
            // methodCallIntent still refer to one Intent.
            methodCallIntent = intent2.setFlags(1)
            methodCallIntent.putExtra("bundle_binder_extra_callbacks", myBundle)
            // Only inside the Play services process itself is the intent passed through
            // GmsDocumentScanningDelegateActivity.x and pointed directly at
            // DocumentScanningActivity.
            if (context.applicationContext.packageName == "com.google.android.gms") {
                methodCallIntent = GmsDocumentScanningDelegateActivity.x(
                    context.applicationContext,
                    methodCallIntent
                ).setComponent(
                    ComponentName(
                        "com.google.android.gms",
                        "com.google.android.gms.mlkit.docscan.ui.DocumentScanningActivity"
                    )
                )
            }

            // Post-increment: this scan uses the current value of K4.b_2.g as its request code,
            // and the next call gets that value plus one, so PendingIntents from earlier calls
            // don't match this one.
            val requestCode = K4.b_2.g++
            if (methodCallIntent.component == null) {
                throw IllegalArgumentException("Must set component on Intent.")
            }
            // Each branch throws with its stated message when the mutability flags contradict each
            // other.
            if (r3.i0_2.a(0, 1)) {
                if (r3.i0_2.a(67108864, 67108864)) {
                    throw IllegalArgumentException("Cannot set mutability flags if PendingIntent.FLAG_IMMUTABLE is set.")
                }
            } else if (!r3.i0_2.a(67108864, 67108864)) {
                throw IllegalArgumentException("Must set PendingIntent.FLAG_IMMUTABLE for SDK >= 23 if no parts of intent are mutable.")
            }
            // A copy, so filling unset parts below leaves methodCallIntent unchanged.
            val immutableIntent = Intent(methodCallIntent)
            // Fills unset intent parts when the pending intent is mutable
            if (!r3.i0_2.a(67108864, 67108864)) {
                if (immutableIntent.`package` == null) {
                    // component was checked for null above, so the !! here cannot fail.
                    immutableIntent.setPackage(immutableIntent.component!!.packageName)
                }
                if (!r3.i0_2.a(0, 3) && immutableIntent.action == null) {
                    immutableIntent.setAction("")
                }
                if (!r3.i0_2.a(0, 9) && immutableIntent.categories == null) {
                    immutableIntent.addCategory("")
                }
                if (!r3.i0_2.a(0, 5) && immutableIntent.data == null) {
                    immutableIntent.setDataAndType(Uri.EMPTY, "*/*")
                }
                if (!r3.i0_2.a(0, 17) && immutableIntent.clipData == null) {
                    immutableIntent.setClipData(r3.i0_2.a)
                }
            }
            val pendingIntent = PendingIntent.getActivity(context, requestCode, immutableIntent, 67108864)
            // A null PendingIntent becomes an UNKNOWN_ERROR failure, which the failure listener
            // below turns into navigateUp.
            if (pendingIntent == null) {
                delegate.b(
                    zzmk.UNKNOWN_ERROR,
                    startTimeMs,
                    stopWatch
                )
                Z3.k_2<IntentSender>().apply {
                    g(
                        MlKitException("Failed to create IntentSender")
                    )
                }
            } else {
                val intentSender = pendingIntent.intentSender
                Z3.k_2<IntentSender>().apply {
                    h(intentSender)
                }
            }
        }
        scanTask.a(w3.e_2.a) { intentSender ->
            // On recreation the earlier scan's result is delivered to scanLauncher, so no new scan starts.
            if (savedInstanceState == null) {
                val intentSenderRequest = IntentSenderRequest.Builder(intentSender).build()
                scanLauncher.launch(intentSenderRequest)
            }
        }
        (scanTask.c as F1.s_2).i(w3.f_2(w3.e_2.a, w3.b_2 { exception ->
            Logger3.debug(exception.message.toString())
            // Every failure, whether from the RAM, version or activity checks or from
            // PendingIntent creation, closes this screen after its message is logged.
            this@NewScanFragment.findNavController().navigateUp()
        }))
        // Called only after both the success and failure lambdas have been attached.
        scanTask.j()
    }
}
