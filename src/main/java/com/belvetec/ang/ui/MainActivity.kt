/*
 * Drives the main screen for its whole life. onCreate binds the views, registers five result
 * launchers and wires click listeners by case number. It also observes the view model, schedules
 * two periodic tasks on a daemon timer and asks the current target URL for start data. Most
 * backend calls go through post, which looks up each endpoint by name in the settings database and
 * sends the auth token and locale as headers. Flags that the responses store in preferences decide
 * which buttons, pages and payment gates show.
 */
package com.belvetec.ang.ui

import android.Manifest
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.net.Uri
import android.net.VpnService
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks.PrefsResponseListener
import app.core.ApiClient
import app.core.PinnedVolleyClient
import app.core.ResultListener
import app.core.SettingsDatabase
import app.dialog.AlertDialogBuilder
import app.handlers.ErrorHandler
import app.listeners.ActionClickListener
import app.listeners.ClipboardCopier
import app.listeners.CopyClickListener
import app.listeners.DialogClickListener
import app.listeners.DialogOwner
import app.listeners.MainActionClickListener
import app.listeners.MainActivityResultCallback
import app.listeners.MainClickListener
import app.listeners.MainClickListener2
import app.listeners.MainResponseListener
import app.listeners.PeriodicTask
import app.listeners.RemoteResponseListener
import app.listeners.SearchTextWatcher
import app.listeners.ServerResponseHandler
import app.permission.PermissionRequest
import bindings.MainBinding
import com.android.volley.Response
import com.belvetec.ang.R
import com.belvetec.ang.dto.ProfileItem
import com.belvetec.ang.extension.toast
import com.belvetec.ang.service.V2RayServiceManager
import com.belvetec.ang.tools.AppPreferences
import com.belvetec.ang.util.MmkvManager
import com.belvetec.ang.util.QRCodeDecoder
import com.belvetec.ang.util.Utils
import com.belvetec.ang.viewmodel.MainViewModel
import com.bumptech.glide.Glide
import io.branch.referral.Branch
import org.json.JSONObject
import java.util.Locale
import java.util.Timer

/**
 * The main screen and the app's start: it finds a working backend (the target-URL rotation), signs
 * the user in, shows the account and its charge, and owns the payment, gift, send-traffic, scanner,
 * server-list and VPN actions that the listeners in app.listeners run.
 */
class MainActivity : AppCompatActivity(), DialogOwner {
    /**
     * Set in onCreate after setContentView, because its views are looked up in the inflated
     * layout. Reading it earlier throws.
     */
    lateinit var binding: MainBinding
    /**
     * Opened in onCreate and closed in onDestroy. It also supplies endpoint paths and localized
     * strings.
     */
    lateinit var databaseHelper: SettingsDatabase
    /**
     * Created on first use; through ViewModelProvider it survives configuration changes.
     */
    val mainViewModel: MainViewModel by lazy { ViewModelProvider(this)[MainViewModel::class.java] }

    /** The server list's owner, as ServerItemHolder rows reach it. */
    val serverManager: MainViewModel get() = mainViewModel
    /**
     * Result case 2; the other four launchers use cases 0, 1, 3 and 4.
     */
    lateinit var scannerLauncher: ActivityResultLauncher<Intent>
    private lateinit var vpnPermissionLauncher: ActivityResultLauncher<Intent>
    private lateinit var cameraSettingsLauncher: ActivityResultLauncher<Intent>
    private lateinit var importScannerLauncher: ActivityResultLauncher<Intent>
    private lateinit var imagePickLauncher: ActivityResultLauncher<Intent>
    private lateinit var prefs: AppPreferences
    private lateinit var serverAdapter: MainRecyclerAdapter
    /**
     * A daemon timer, so its thread does not keep the process alive. It is cancelled in onDestroy.
     */
    val timer = Timer(true)
    var alertDialog: AlertDialog? = null

    /** The remaining traffic in megabytes; sending traffic needs more than 1000. */
    var chargeAmount = 0

    /** The traffic the account can share with another device, in megabytes. */
    var shareCount = 0
    var expectedPrice: String? = null
    var supportUsername = ""
    /**
     * A second name for supportUsername: reads and writes go to the same field.
     */
    var tgSupportId: String by this::supportUsername
    var tgSupportChannel = ""
    var lastVersionDownloadLink = ""
    /**
     * A read-only second name for lastVersionDownloadLink.
     */
    val updateUrl: String get() = lastVersionDownloadLink
    var invoiceAmount: String? = null
    var uploaded = 0.0
    var downloaded = 0.0
    var totalTraffic = 0
    var remainingDays = 0
    var payShowMaxGig = 0
    var payShowMaxDay = 0
    /**
     * Set when main info is requested, and cleared by its success listener.
     */
    var isRequesting = false
    /**
     * Once set, later showUpdateScreen calls only show the loading view.
     */
    var isAuthenticating = false
    /**
     * Counts openTargetUrl calls with an empty URL; every such call after the first is delayed.
     */
    private var targetRounds = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before bindMain, which looks up every view in it.
        setContentView(R.layout.activity_main)
        binding = bindMain()
        databaseHelper = SettingsDatabase(this)
        prefs = AppPreferences(this)
        // All launchers are registered here, before the activity starts. Each passes its case
        // number to MainActivityResultCallback: 0 VPN permission, 1 camera settings, 2 scanner, 3
        // import scanner, 4 image pick.
        vpnPermissionLauncher = resultLauncher(0)
        cameraSettingsLauncher = resultLauncher(1)
        scannerLauncher = resultLauncher(2)
        importScannerLauncher = resultLauncher(3)
        imagePickLauncher = resultLauncher(4)
        setupClickListeners()
        binding.searchInput.addTextChangedListener(SearchTextWatcher(this, 0))
        // The adapter must exist before the reloadServers call below, which notifies it.
        serverAdapter = MainRecyclerAdapter(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = serverAdapter
        // The status text follows the view model's running flag: true shows Connected.
        mainViewModel.isRunning.observe(this) { running ->
            binding.tvTestState.text = if (running) "Connected" else "Not connected"
        }
        // Test results also write the status text, so whichever update comes last is shown.
        mainViewModel.testResult.observe(this) { setTestState(it) }
        // Shows the announcement cached in preferences, or nothing when none is cached.
        binding.announcementText.text = prefs.preferences.getString("announcement_cache", "")
        // The first charge shown comes from stored preferences, before any backend call in this
        // run.
        updateTrafficInfo()
        reloadServers()
        // Case 0 runs every minute and case 1 every five seconds, each starting after one period.
        timer.schedule(PeriodicTask(this, 0), PERIODIC_TASK_DELAY_MS, PERIODIC_TASK_DELAY_MS)
        timer.schedule(PeriodicTask(this, 1), UI_REFRESH_MS, UI_REFRESH_MS)
        // The empty URL means the rotation's current target. As the first such call it is sent at
        // once.
        openTargetUrl("")
    }

    override fun onStart() {
        super.onStart()
        // Starts a Branch session with the launch intent's data; the result goes to
        // MainResponseListener case 0.
        Branch.sessionBuilder(this).withCallback(MainResponseListener(this, 0)).withData(intent?.data).init()
    }

    override fun onDestroy() {
        // Releases the timer thread and the database opened in onCreate.
        timer.cancel()
        databaseHelper.close()
        super.onDestroy()
    }

    /**
     * Each launcher gets its own callback, and the case id tells the callback which result it is
     * handling.
     */
    private fun resultLauncher(caseId: Int): ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MainActivityResultCallback(this, caseId)::onActivityResult)

    private fun setupClickListeners() {
        // Inside with(binding), this means the binding, so the listeners name the activity as
        // this@MainActivity.
        with(binding) {
            // Each view gets its own MainClickListener carrying the view's case number.
            val clicks = mapOf<View, Int>(
                txtConnect to 0, imgSendCharge to 2, imgToggleVpn to 3, txtSendCharge to 4, rvSendCharge to 8,
                imgScanTargetCsn to 9, imgHeaderCsn to 10, txtHeaderCsn to 11, rvHeaderCsn to 12, btnSendCharge to 13,
                tvTestState to 14, updateDialogParent to 15, imgUpdate to 16, txtUpdate to 17, imgUpdateTelegram to 18,
                txtUpdateTelegram to 19, imgUpdateManual to 20, txtUpdateManual to 21, imgLanguage to 22,
                txtTmSetting to 23, txtShowSupportNumber to 24, imgCloseOffers to 25, imgShare to 26, txtShare to 27,
                imgTelegram to 28, txtTelegram to 29
            )
            clicks.forEach { (view, type) -> view.setOnClickListener(MainClickListener(this@MainActivity, type)) }
            // giftButton and giftIcon share case 11, so both run the same action.
            val actions = mapOf<View, Int>(
                changeOfferIdView to 0, imgSplitProxy to 1, btnPay to 4, txtPay to 5, btnPayLittle to 6, txtPayLittle to 7,
                imgHeaderPay to 8, txtHeaderPay to 9, txtGiftTime to 10, giftButton to 11, giftIcon to 11, txtSplitProxy to 14
            )
            actions.forEach { (view, caseId) -> view.setOnClickListener(MainActionClickListener(this@MainActivity, caseId)) }
            // The user id and the customer number use MainClickListener2 cases 0 and 9, which also
            // receive the preferences.
            userIdText.setOnClickListener(MainClickListener2(0, prefs, this@MainActivity))
            txtCopyCustomerNumber.setOnClickListener(MainClickListener2(9, prefs, this@MainActivity))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The camera is asked for first; when it is granted, the scanner opens.
            R.id.import_qrcode -> PermissionRequest(this).check(Manifest.permission.CAMERA).addListener(object : ResultListener {
                // Once denied, the camera can only be allowed in the app's settings; the scanner opens on the way back.
                override fun accept(it: Any?) {
                    if (it == true) launchScanner()
                    else cameraSettingsLauncher.launch(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName")))
                }
            })
            // Lets the user pick any image; the result goes to launcher case 4.
            R.id.import_image -> imagePickLauncher.launch(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"))
            R.id.reload_servers -> loadConnections()
            R.id.per_app_proxy -> startActivity(Intent(this, PerAppProxyActivity::class.java))
            R.id.routing -> startActivity(Intent(this, RoutingSettingActivity::class.java))
            // Asks for confirmation first; the confirm click runs DialogClickListener case 0.
            R.id.user_assets -> AlertDialogBuilder.confirm(this, "Open the list of geo files?", "Open", DialogClickListener(this, 0))
            R.id.subscriptions -> startActivity(Intent(this, SubSettingActivity::class.java))
            R.id.about -> startActivity(Intent(this, AboutActivity::class.java))
            else -> return super.onOptionsItemSelected(item)
        }
        // Every handled item returns true, so the menu looks for no other handler.
        return true
    }

    /**
     * Builds a new ApiClient on each call over the shared request queue. The !! throws if the
     * client or its queue is null.
     */
    private fun api() = ApiClient(PinnedVolleyClient.getInstance(this)?.requestQueue!!)

    /**
     * Reads an endpoint path from the settings database under node_ plus its name, for example
     * node_main_info.
     */
    private fun endpoint(name: String) = databaseHelper.getLocalizedString("node_$name", "default")

    /**
     * toString turns a missing token into the text null instead of failing.
     */
    private fun headers() = hashMapOf("Authorization" to prefs.authToken.toString(), "lang" to Utils.getLocaleKey())

    /**
     * Every form starts with the auth token and then the given pairs; a pair with the key auth
     * would replace the token.
     */
    private fun authParams(vararg params: Pair<String, String>) = hashMapOf("auth" to prefs.authToken.toString(), *params)

    /**
     * The endpoint and headers are read at call time, so a token stored after sign-in is used by
     * later calls.
     */
    private fun post(name: String, params: Map<String, String>, listener: Response.Listener<in String>, errorListener: Response.ErrorListener) =
        api().sendRequest(this, endpoint(name), params, listener, errorListener, headers())

    /**
     * Asks [url] (or, for "", the current target URL) for the start data. "" starts a round of the
     * rotation; a round that follows one in which every target URL failed waits first.
     */
    fun openTargetUrl(url: String) {
        // One handler serves as both the success and the error listener, and it is told which URL
        // was asked.
        val handler = ServerResponseHandler(this, prefs, url)
        // Built as a lambda so it can run now or after the delay. The current target URL is read
        // when the lambda runs, so a delayed request uses the URL current at that moment.
        val request = { api().get(this, url.ifEmpty { prefs.currentTargetUrl }, handler, handler, headers()) }
        // targetRounds++ > 0 is false only on the first empty call, so the second empty call waits
        // 30 seconds. Calls with an explicit URL never wait and are not counted.
        if (url.isEmpty() && targetRounds++ > 0) {
            // Posted on the main looper, so the delayed request is sent from the main thread.
            Handler(Looper.getMainLooper()).postDelayed(request, TARGET_RETRY_DELAY_MS)
        } else {
            request()
        }
    }

    /** No account on this device yet: the backend makes one (the user-info request) before the main screen shows. */
    fun showUpdateScreen() {
        // The loading view shows on every call, but only the first call sends a request.
        binding.loadingView.visibility = View.VISIBLE
        if (isAuthenticating) return
        isAuthenticating = true
        val listener = MainResponseListener(this, 2)
        // ANDROID_ID identifies the device to the backend; a null id is sent as an empty one.
        val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        // Both the response and the error go to MainResponseListener case 2.
        post("user_info", hashMapOf("device_id" to deviceId, "partner_id" to prefs.partnerId), listener, listener)
    }

    /**
     * Does exactly what showMainScreen does.
     */
    fun updateUserInfo() = showMainScreen()

    /**
     * Shows the main screen: the stored user id and its QR code, the gift button while free gifts
     * remain, the banner of an optional update; then fetches the main info.
     */
    fun showMainScreen() {
        binding.loadingView.visibility = View.GONE
        // When no support id is stored, this is skipped and the previous text and image stay.
        prefs.userIdForSupport?.let {
            binding.userIdText.text = it
            binding.userIdQrImage.setImageBitmap(QRCodeDecoder.createQRCode(it))
        }
        // Shown from the stored gift count now, and again after main info returns.
        showGiftButton()
        // This only shows the banner; a false flag leaves it as it was.
        if (prefs.preferences.getBoolean("update_enabled", false)) binding.updateBanner.visibility = View.VISIBLE
        requestMainInfo()
        // renew_connections asks for a fresh server list, and storeConnections clears the flag
        // after storing it.
        if (prefs.prefs.getBoolean("renew_connections", false)) loadConnections()
        val introducer = prefs.prefs.getString("my_introducer_client_id", "")
        // The introducer id is sent each time the main screen shows while one is stored; the reply
        // goes to PrefsResponseListener case 1.
        if (!introducer.isNullOrEmpty()) {
            api().send(this, "introducer", authParams("introducer_id" to introducer), PrefsResponseListener(prefs, 1), ErrorHandler(1), headers())
        }
    }

    private fun requestMainInfo() {
        // Set before the request and cleared by the success listener below.
        isRequesting = true
        val mainInfo = RemoteResponseListener(1, prefs, this)
        post("main_info", authParams(), {
            isRequesting = false
            // Handled before the gift button and the test-job flag are read, so whatever it stores
            // is what they see.
            mainInfo.onResponse(it)
            showGiftButton()
            if (prefs.preferences.getBoolean("is_there_test_job", false)) {
                // Test jobs are fetched only while the flag is set; case 11 takes the jobs and
                // case 4 the error.
                post("test_jobs", authParams(), MainResponseListener(this, 11), MainResponseListener(this, 4))
            }
        }, MainResponseListener(this, 3))
    }

    private fun showGiftButton() {
        // Visible while gift_show is positive; 0, or a missing key, hides it.
        binding.giftButton.visibility = if (prefs.preferences.getInt("gift_show", 0) > 0) View.VISIBLE else View.GONE
    }

    fun handleRequestFailure() {
        binding.loadingView.visibility = View.GONE
        // The toast text is the localized string stored under error.
        Toast.makeText(this, databaseHelper.getLocalizedString("error", null), Toast.LENGTH_SHORT).show()
    }

    fun sendAppVersion() {
        // Reports VERSION_CODE, 24, to the backend.
        post("send_version", authParams("version" to VERSION_CODE.toString()), RemoteResponseListener(2, prefs, this), ErrorHandler(2))
    }

    fun refreshSupportInfo() {
        binding.tvSupportId.text = supportUsername
        // The click copies the name current at click time, not the one shown when the listener was
        // set.
        binding.tvSupportId.setOnClickListener { ClipboardCopier(this, 0).copyToClipboard(supportUsername) }
    }

    /** Shows the charge that the last main info stored (tunnel_market_*) and wires the VPN button by it. */
    fun updateTrafficInfo() {
        val days = prefs.preferences.getInt("tunnel_market_days", 0)
        val total = prefs.preferences.getInt("tunnel_market_total", 0)
        // Clamped at zero, so a negative remaining traffic shows as empty.
        val remaining = prefs.remainingTraffic.coerceAtLeast(0.0)
        // Remaining traffic is taken in gigabytes here: 2.5 gives 2560 megabytes.
        chargeAmount = (remaining * 1024).toInt()
        // The shareable amount is set to the whole charge.
        shareCount = chargeAmount
        // Days are shown on a 30-day scale: 15 days gives 50, and anything over 30 is clamped to
        // 100.
        binding.daysProgress.setProgress(days.coerceAtLeast(0) * 100 / 30)
        // Traffic is shown as a share of the total: 30 of 50 gives 60, and a total of zero shows
        // 0.
        binding.trafficProgress.setProgress(if (total > 0) (remaining * 100 / total).toInt() else 0)
        binding.npGigabytes.minValue = 1
        // The picker offers whole gigabytes from 1 up to the remaining amount, and at least 1: 2.9
        // gives a maximum of 2.
        binding.npGigabytes.maxValue = maxOf(1, remaining.toInt())
        // The VPN button's action is chosen now, from the stored charge, so it changes only when
        // this method runs again.
        binding.floatingActionButton.setOnClickListener(
            if (V2RayServiceManager.hasCharge(this)) MainActionClickListener(this, 12) else MainClickListener(this, 1)
        )
    }

    fun setupRemotePages() {
        val views = listOf(
            binding.imgRemotePage1 to binding.txtRemotePage1,
            binding.imgRemotePage2 to binding.txtRemotePage2,
            binding.imgRemotePage3 to binding.txtRemotePage3
        )
        // Pages are numbered from 1, and their preference keys use that number, for example
        // remote_page_2_show.
        views.forEachIndexed { index, (icon, text) ->
            val page = index + 1
            val shown = prefs.preferences.getBoolean("remote_page_${page}_show", false)
            icon.visibility = if (shown) View.VISIBLE else View.GONE
            text.visibility = icon.visibility
            // A hidden page keeps whatever listeners it had before.
            if (shown) {
                text.text = prefs.preferences.getString("remote_page_${page}_btn", "")
                // Glide shows the placeholder until the icon loads.
                Glide.with(this).load(prefs.preferences.getString("remote_page_${page}_icon", "")).placeholder(R.drawable.art_page).into(icon)
                // Page n uses MainClickListener2 cases 2n-1 for the icon and 2n for the text: page
                // 1 gets 1 and 2, page 3 gets 5 and 6.
                icon.setOnClickListener(MainClickListener2(2 * page - 1, prefs, this))
                text.setOnClickListener(MainClickListener2(2 * page, prefs, this))
            }
        }
    }

    fun setupSharePc() {
        // Both views follow one flag. Their listeners, cases 7 and 8, are set even while they are
        // hidden.
        val shown = if (prefs.preferences.getBoolean("share_pc_enabled", false)) View.VISIBLE else View.GONE
        binding.btnSharePc.visibility = shown
        binding.txtSharePc.visibility = shown
        binding.btnSharePc.setOnClickListener(MainClickListener2(7, prefs, this))
        binding.txtSharePc.setOnClickListener(MainClickListener2(8, prefs, this))
    }

    /**
     * The buy buttons show while the server wants them (pay_show): the full plans without charge,
     * the small ones with it. Each enabled payment gate of the invoice pays through payByCard.
     */
    fun setupPaymentGates() {
        // pay_show defaults to 1, so the buttons show unless 0 is stored.
        val payShown = prefs.preferences.getInt("pay_show", 1) != 0
        // While pay_show is on, exactly one pair shows: the full plans at zero or less charge, the
        // small ones otherwise.
        val full = if (payShown && chargeAmount <= 0) View.VISIBLE else View.GONE
        val little = if (payShown && chargeAmount > 0) View.VISIBLE else View.GONE
        binding.btnPay.visibility = full
        binding.txtPay.visibility = full
        binding.btnPayLittle.visibility = little
        binding.txtPayLittle.visibility = little
        // Each gate's flag is stored as is_<gate>_gate_enabled, for example
        // is_crypto_gate_enabled.
        val gates = listOf("legal" to binding.gateLegal, "automatic_c2c" to binding.gateAutomaticC2c, "manual_c2c" to binding.gateManualC2c, "crypto" to binding.gateCrypto)
        for ((gate, view) in gates) {
            view.visibility = if (prefs.preferences.getBoolean("is_${gate}_gate_enabled", false)) View.VISIBLE else View.GONE
            // The gate's name and its button text go to the click listener, which is set even
            // while the gate is hidden.
            view.setOnClickListener(ActionClickListener(this, gate, view.text.toString()))
        }
    }

    fun showOffers() {
        // Shows the offers area and hides the payment page. Offers go to MainResponseListener case
        // 12, and the failure to case 4, as for the other payment requests.
        binding.llOffersLayout.visibility = View.VISIBLE
        binding.imgCloseOffers.visibility = View.VISIBLE
        binding.paymentWebView.visibility = View.GONE
        post("offers", authParams(), MainResponseListener(this, 12), MainResponseListener(this, 4))
    }

    fun reloadOffer() {
        // Hides the invoice box before the offers are fetched again.
        binding.inputMessageBoxView.visibility = View.GONE
        showOffers()
    }

    /** Opens the chosen offer's payment page and asks for its invoice. */
    fun openOffer(offerId: Int) {
        // The offer page and the invoice are requested together, and their replies can arrive in
        // either order.
        post("open_offer", authParams("offer_id" to offerId.toString()), MainResponseListener(this, 7), MainResponseListener(this, 4))
        makeInvoice(offerId)
    }

    fun startPayment(source: String) {
        // The event name carries the source: source banner logs click_on_banner.
        logEvent("click_on_$source")
        post("payment", authParams("source" to source), MainResponseListener(this, 5), MainResponseListener(this, 4))
    }

    fun payByCard(action: String, text: String) {
        logEvent("click_on_gate_$action")
        // A missing invoice amount is sent as an empty string.
        val params = authParams("gate" to action, "title" to text, "amount" to invoiceAmount.orEmpty())
        post("pay_by_card", params, MainResponseListener(this, 6), MainResponseListener(this, 4))
    }

    /** Asks for the invoice of [offerId]; 0 asks for the invoice made within the last hour. */
    fun makeInvoice(offerId: Int) {
        // The invoice reply goes to RemoteResponseListener case 4.
        post("invoice", authParams("offer_id" to offerId.toString()), RemoteResponseListener(4, prefs, this), MainResponseListener(this, 4))
    }

    fun showInvoice(amount: String, pan: String) {
        binding.inputMessageBoxView.visibility = View.VISIBLE
        binding.changeOfferIdView.visibility = View.VISIBLE
        binding.tvAmount.text = amount
        // Tapping the amount or the card number copies it, through CopyClickListener cases 0 and
        // 1.
        binding.tvAmount.setOnClickListener(CopyClickListener(0, this, amount))
        binding.tvPan.text = pan
        binding.tvPan.setOnClickListener(CopyClickListener(1, this, pan))
        // The amount is also kept as expectedPrice and as the search input's tag.
        expectedPrice = amount
        binding.searchInput.tag = amount
        binding.searchInput.visibility = View.VISIBLE
        binding.searchLayout.visibility = View.GONE
        // The gates are set up last, from the current charge and flags.
        setupPaymentGates()
    }

    fun showGiftDialog() {
        // Requests the gift. RemoteResponseListener case 0 handles the reply, and ErrorHandler
        // case 0 handles a failure.
        post("gift", authParams(), RemoteResponseListener(0, prefs, this), ErrorHandler(0))
    }

    /** The gift is granted: the gift button waits for the next one and the new charge is fetched. */
    fun onGiftReceived() {
        // Hidden at once; showGiftButton shows it again after main info if gift_show is still
        // positive.
        binding.giftButton.visibility = View.GONE
        requestMainInfo()
    }

    fun openGiftRedirect(source: String) {
        logEvent("click_on_$source")
        // Opens the support account's chat in Telegram, with the source as its start parameter.
        openTelegram("tg://resolve?domain=$supportUsername&start=$source")
    }

    fun openTelegramChannel() {
        openTelegram("tg://resolve?domain=$tgSupportChannel")
    }

    private fun openTelegram(link: String) {
        // Any failure to start the view intent, such as no app handling the link, shows a toast
        // instead of crashing.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (e: Exception) {
            Toast.makeText(this, "telegram is not installed", Toast.LENGTH_SHORT).show()
        }
    }

    fun launchScanner() {
        // Uses the import scanner launcher, case 3, not scannerLauncher.
        importScannerLauncher.launch(Intent(this, ScannerActivity::class.java))
    }

    /** Stores the server of a scanned share link or core config. */
    fun importQrCode(text: String?) {
        // A null scan is handled like text that reads as no server.
        val profile = text?.let { ProfileItem.fromLinkOrConfig(it) }
        if (profile == null) {
            toast(R.string.toast_invalid_url)
            return
        }
        // A scanned server gets no application_server_id, so storeConnections keeps it when it
        // replaces the backend's servers.
        MmkvManager.encodeServerConfig("", profile)
        reloadServers()
        toast(R.string.toast_success)
    }

    /** Fetches the backend's server list and stores it in place of the servers it sent before. */
    fun loadConnections() {
        // The reply's data object is stored; a reply without one throws JSONException in the
        // listener.
        post("connections", authParams(), { storeConnections(JSONObject(it).getJSONObject("data")) }, ErrorHandler(21))
    }

    private fun storeConnections(data: JSONObject) {
        val store = prefs.preferences
        // Only servers that carry a backend id are removed, so servers the user imported stay.
        for (guid in MmkvManager.decodeServerList()) {
            if (prefs.getApplicationServerId(guid) != null) {
                MmkvManager.removeServer(guid)
                store.edit().remove("application_server_id_$guid").apply()
            }
        }
        val servers = data.getJSONArray("servers")
        for (i in 0 until servers.length()) {
            val server = servers.getJSONObject(i)
            // A link that is not a server link is skipped instead of failing the whole list.
            val profile = ProfileItem.fromLink(server.getString("link")) ?: continue
            // The returned guid ties the new server to its backend id in the preferences.
            val guid = MmkvManager.encodeServerConfig("", profile)
            store.edit().putString("application_server_id_$guid", server.getInt("id").toString()).apply()
        }
        // The hash is stored and renew_connections is cleared in one write, after all servers are
        // stored.
        store.edit().putString("connections_hash", data.getString("connection_hash")).putBoolean("renew_connections", false).apply()
        reloadServers()
    }

    fun reloadServers() {
        mainViewModel.reloadServerList()
        // Every row is redrawn, since the view model's list can change anywhere.
        serverAdapter.notifyDataSetChanged()
    }

    fun startVpnService() {
        V2RayServiceManager.startV2Ray(this)
    }

    fun toggleVpn() {
        // A running VPN is stopped through Utils, without any check.
        if (mainViewModel.isRunning.value == true) {
            Utils.stopVService(this)
            return
        }
        // prepare returns null once the user has allowed this app's VPN. Otherwise its intent asks
        // the user, and the result goes to launcher case 0.
        val permission = VpnService.prepare(this)
        if (permission == null) startVpnService() else vpnPermissionLauncher.launch(permission)
    }

    /** The VPN starts only while the account has charge left (days and traffic); stopping is always allowed. */
    fun toggleVpnWithCharge() {
        // Example: when the VPN is stopped and no days are left, the no-charge toast shows.
        if (mainViewModel.isRunning.value == true || V2RayServiceManager.hasCharge(this)) toggleVpn() else toast(R.string.toast_no_charge)
    }

    /** The main button does what the VPN button does now (connect, or offers without charge). */
    fun handleMainClick() {
        // performClick runs whichever listener updateTrafficInfo set last.
        binding.floatingActionButton.performClick()
    }

    fun setTestState(text: String) {
        binding.tvTestState.text = text
    }

    fun onStatisticsSent() {
        logEvent("statistics_sent")
    }

    fun applyLocale() {
        // The locale key from Utils is used as the language.
        val locale = Locale(Utils.getLocaleKey())
        // The process default changes too, so later locale-dependent formatting follows it.
        Locale.setDefault(locale)
        // The configuration is copied before it is changed, so the resources' own object is not
        // edited in place.
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        // Updates this activity's resources at once; text that is already shown keeps its old
        // language until it is set again.
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    fun logEvent(name: String) {
        // Events go only to logcat, under the Event tag.
        Log.i("Event", name)
    }

    /**
     * Views are passed by position, so the order must match MainBinding's constructor parameters;
     * nothing checks it by name.
     */
    private fun bindMain(): MainBinding = MainBinding(
            findViewById(R.id.drawer_layout),
            findViewById(R.id.anchor_image),
            findViewById(R.id.btn_offer_1),
            findViewById(R.id.btn_offer_2),
            findViewById(R.id.btn_offer_3),
            findViewById(R.id.btn_offer_4),
            findViewById(R.id.btn_offer_5),
            findViewById(R.id.gift_icon),
            findViewById(R.id.img_share),
            findViewById(R.id.btn_send_charge),
            findViewById(R.id.days_progress),
            findViewById(R.id.drawer_layout),
            findViewById(R.id.et_target_csn),
            findViewById(R.id.search_input),
            findViewById(R.id.fab),
            findViewById(R.id.traffic_progress),
            findViewById(R.id.invoice_box),
            findViewById(R.id.img_support),
            findViewById(R.id.img_send_charge),
            findViewById(R.id.img_scan_target_csn),
            findViewById(R.id.img_header_csn),
            findViewById(R.id.img_update),
            findViewById(R.id.img_update_telegram),
            findViewById(R.id.img_update_manual),
            findViewById(R.id.img_language),
            findViewById(R.id.img_close_offers),
            findViewById(R.id.img_telegram),
            findViewById(R.id.img_toggle_vpn),
            findViewById(R.id.img_remote_page_1),
            findViewById(R.id.img_remote_page_2),
            findViewById(R.id.img_remote_page_3),
            findViewById(R.id.img_split_proxy),
            findViewById(R.id.img_header_pay),
            findViewById(R.id.btn_gift),
            findViewById(R.id.gift_card),
            findViewById(R.id.ll_offers_layout),
            findViewById(R.id.space_progress),
            findViewById(R.id.ll_offer_1),
            findViewById(R.id.ll_offer_2),
            findViewById(R.id.ll_offer_3),
            findViewById(R.id.ll_offer_4),
            findViewById(R.id.ll_offer_5),
            findViewById(R.id.rv_header_csn),
            findViewById(R.id.offers_layout),
            findViewById(R.id.offers_list),
            findViewById(R.id.search_layout),
            findViewById(R.id.update_banner),
            findViewById(R.id.header),
            findViewById(R.id.send_charge_box),
            findViewById(R.id.support_box),
            findViewById(R.id.update_box),
            findViewById(R.id.drawer),
            findViewById(R.id.np_gigabytes),
            findViewById(R.id.loading_view),
            findViewById(R.id.user_id_qr_image),
            findViewById(R.id.recycler_view),
            findViewById(R.id.rv_send_charge),
            findViewById(R.id.update_dialog_parent),
            findViewById(R.id.space_user),
            findViewById(R.id.space_list),
            findViewById(R.id.space_support),
            findViewById(R.id.space_update),
            findViewById(R.id.space_drawer),
            findViewById(R.id.tab_layout),
            findViewById(R.id.announcement_text),
            findViewById(R.id.tv_change_offer_id),
            findViewById(R.id.txt_offer_1),
            findViewById(R.id.txt_offer_2),
            findViewById(R.id.txt_offer_3),
            findViewById(R.id.txt_offer_4),
            findViewById(R.id.txt_offer_5),
            findViewById(R.id.offers_message),
            findViewById(R.id.price_text),
            findViewById(R.id.tv_test_state),
            findViewById(R.id.txt_share),
            findViewById(R.id.user_id_text),
            findViewById(R.id.txt_support),
            findViewById(R.id.txt_connect),
            findViewById(R.id.txt_send_charge),
            findViewById(R.id.txt_header_csn),
            findViewById(R.id.txt_update),
            findViewById(R.id.txt_update_telegram),
            findViewById(R.id.txt_update_manual),
            findViewById(R.id.txt_tm_setting),
            findViewById(R.id.txt_show_support_number),
            findViewById(R.id.txt_telegram),
            findViewById(R.id.txt_remote_page_1),
            findViewById(R.id.txt_remote_page_2),
            findViewById(R.id.txt_remote_page_3),
            findViewById(R.id.btn_share_pc),
            findViewById(R.id.txt_share_pc),
            findViewById(R.id.txt_copy_customer_number),
            findViewById(R.id.btn_pay),
            findViewById(R.id.txt_pay),
            findViewById(R.id.btn_pay_little),
            findViewById(R.id.txt_pay_little),
            findViewById(R.id.txt_header_pay),
            findViewById(R.id.txt_gift_time),
            findViewById(R.id.txt_split_proxy),
            findViewById(R.id.tv_amount),
            findViewById(R.id.tv_pan),
            findViewById(R.id.tv_support_id),
            findViewById(R.id.gate_legal),
            findViewById(R.id.gate_automatic_c2c),
            findViewById(R.id.gate_manual_c2c),
            findViewById(R.id.gate_crypto),
            findViewById(R.id.txt_btn_gift),
            findViewById(R.id.wv_banner),
            findViewById(R.id.wv_movie),
            findViewById(R.id.wv_offer_1),
            findViewById(R.id.wv_offer_2),
            findViewById(R.id.wv_offer_3),
            findViewById(R.id.wv_offer_4),
            findViewById(R.id.wv_offer_5),
            findViewById(R.id.wv_payment)
        )

    companion object {
        // Sent to the backend by sendAppVersion.
        const val VERSION_CODE = 24
        // The wait before each repeated round that openTargetUrl starts.
        private const val TARGET_RETRY_DELAY_MS = 30_000L
        // The periods of the two timer tasks: case 0 every minute, case 1 every five seconds.
        private const val PERIODIC_TASK_DELAY_MS = 60_000L
        private const val UI_REFRESH_MS = 5_000L

        /** The transfer hint, then the exact price in bold on a line of its own. */
        fun buildStyledText(hint: String, price: String): CharSequence {
            // The span starts after the newline, so only the price is bold. Example: hint "Pay" (3
            // characters) and price "10" make the text bold from index 4 to 6.
            val text = SpannableStringBuilder(hint).append('\n')
            val start = text.length
            text.append(price)
            // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge from turning bold.
            text.setSpan(StyleSpan(Typeface.BOLD), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return text
        }
    }
}
