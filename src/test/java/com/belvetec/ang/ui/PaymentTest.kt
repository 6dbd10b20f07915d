/*
 * Drives MainActivity's gift, offer and invoice flows against a local TestServer. It checks views,
 * preferences, toasts, the clipboard and the addresses opened. opened() takes the next started
 * intent's data, so each check consumes one launch. Server answers are swapped mid-test to move a
 * flow from one state to the next.
 */
package com.belvetec.ang.ui

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.webkit.WebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testutil.Answers
import testutil.TestServer
import testutil.idleUntil
import testutil.prefs
import testutil.startMain

@RunWith(RobolectricTestRunner::class)
class PaymentTest {
    private val server = TestServer()

    @After
    fun stop() = server.stop()

    private fun MainActivity.opened(): String? = shadowOf(this).nextStartedActivity?.dataString

    @Test
    fun aGrantedGiftShowsItsMessageAndCountsDownAndARefusalRebindsTheGiftViews() {
        // Status 200 grants the gift: the button hides, a countdown from 23:59 appears and
        // gift_request_last_time is stored.
        server.answers["/gift"] = 200 to """{"status":200,"message":"You got 1 GB"}"""
        val activity = startMain(server)
        // main_info is switched to gift_show 0 after launch, so any refresh following the grant
        // keeps the button hidden.
        server.answers["/main_info"] = 200 to Answers.mainInfo("gift_show" to 0)
        activity.binding.giftButton.performClick()
        idleUntil { activity.binding.giftButton.visibility == View.GONE && activity.binding.txtGiftTime.text.startsWith("23:59") }
        assertTrue(prefs.getLong("gift_request_last_time", 0) > 0)
        assertTrue(activity.alertDialog!!.isShowing)
        // Status 201 is a refusal. The gift card is rebound to a MainClickListener that opens
        // either the support link with the gift start parameter or the channel.
        server.answers["/gift"] = 200 to """{"status":201,"message":"no"}"""
        activity.showGiftDialog()
        idleUntil { server.calls.count { it.path == "/gift" } == 2 && shadowOf(activity.binding.giftCard).onClickListener is app.listeners.MainClickListener }
        activity.binding.giftCard.performClick()
        assertTrue(activity.opened()!!.matches(Regex("tg://resolve\\?domain=(support_bot&start=btn_gift_redirect|news_channel)")))
    }

    @Test
    fun offersWithoutChargeAreListedAndAnOfferOpensItsPaymentPage() {
        server.answers["/main_info"] = 200 to Answers.mainInfo("tot" to 0)
        // Only one offer is served, so the second offer layout stays hidden, and the offer html is
        // trimmed before loading.
        server.answers["/offers"] = 200 to """{"data":{"offers":[{"id":7,"dsc":"10 GB","html":" <b>10 GB</b> "}]}}"""
        server.answers["/open_offer"] = 200 to """{"data":{"address":"https://pay.example/7"}}"""
        server.answers["/payment"] = 200 to """{"data":{"address":"https://pay.example/plans"}}"""
        val activity = startMain(server)
        activity.binding.floatingActionButton.performClick()
        idleUntil { activity.binding.offerDescription1.text.isNotEmpty() }
        assertEquals("10 GB", activity.binding.offerDescription1.text.toString())
        assertEquals("<b>10 GB</b>", shadowOf(activity.binding.offerWebView1).lastLoadDataWithBaseURL.data)
        assertEquals(View.GONE, activity.binding.offerLayout2.visibility)
        // A failing invoice falls back to the offer's payment page. open_offer is asked with the
        // offer id, its address is loaded and Error is toasted.
        server.answers["/invoice"] = 500 to ""
        activity.binding.offerButton1.performClick()
        idleUntil { activity.binding.paymentWebView.isShown && ShadowToast.getTextOfLatestToast() == "Error" }
        assertEquals("7", server.call("/open_offer")!!.form["offer_id"])
        assertEquals("https://pay.example/7", shadowOf(activity.binding.paymentWebView).lastLoadedUrl)
        // btn_pay posts source btn_pay to payment and opens the returned address.
        activity.binding.btnPay.performClick()
        idleUntil { server.call("/payment") != null }
        idleUntil { activity.opened() == "https://pay.example/plans" }
        assertEquals("btn_pay", server.call("/payment")!!.form["source"])
        // A 200 invoice shows the invoice view together with the change-offer button.
        server.answers["/invoice"] = 200 to """{"status":200,"data":{"amount":"150000","pan":"6037-0000"}}"""
        activity.binding.offerButton1.performClick()
        idleUntil { activity.binding.changeOfferIdView.isShown }
        assertEquals("7", server.call("/invoice")!!.form["offer_id"])
        activity.binding.imgCloseOffers.performClick()
        assertTrue(!activity.binding.paymentWebView.isShown)
        // Status 202 is also shown as an invoice. This action button request sends offer_id 0.
        server.answers["/invoice"] = 200 to """{"status":202,"data":{"amount":"9","pan":"1"}}"""
        activity.binding.floatingActionButton.performClick()
        idleUntil { activity.binding.tvAmount.text == "9" }
        assertEquals("0", server.call("/invoice")!!.form["offer_id"])
        // Change offer returns to the offer list and hides both the payment page and the invoice
        // box.
        activity.binding.changeOfferIdView.performClick()
        idleUntil { activity.binding.offerLayout1.isShown }
        assertTrue(!activity.binding.paymentWebView.isShown && !activity.binding.inputMessageBoxView.isShown)
    }

    @Test
    fun invoiceAnswersShowTheInvoiceOrToast() {
        val activity = startMain(server)
        server.answers["/invoice"] = 200 to """{"status":200,"data":{"amount":"150000","pan":"6037-0000"}}"""
        server.answers["/pay_by_card"] = 200 to """{"data":{"address":"https://card.example"}}"""
        // Status 200 shows the invoice box and stores last_time_invoice_created.
        activity.makeInvoice(0)
        idleUntil { activity.binding.inputMessageBoxView.visibility == View.VISIBLE }
        assertTrue(prefs.getLong("last_time_invoice_created", 0) > 0 && activity.binding.changeOfferIdView.isShown)
        // Tapping the card number copies it to the clipboard.
        activity.binding.tvPan.performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("6037-0000", clipboard.primaryClip!!.getItemAt(0).text)
        // automatic_c2c posts gate and amount to pay_by_card and opens its address. auth and title
        // are left out of the comparison.
        activity.binding.gateAutomaticC2c.performClick()
        idleUntil { activity.opened() == "https://card.example" }
        assertEquals(mapOf("gate" to "automatic_c2c", "amount" to "150000"), server.call("/pay_by_card")!!.form.filterKeys { it != "auth" && it != "title" })
        // The search layout shows only when the typed amount equals the invoice amount: 15000
        // hides it and 150000 shows it.
        activity.binding.searchInput.setText("15000")
        assertEquals(View.GONE, activity.binding.searchLayout.visibility)
        activity.binding.searchInput.setText("150000")
        assertEquals(View.VISIBLE, activity.binding.searchLayout.visibility)
        assertEquals("Transfer exactly 150000 Rial and send the receipt to support\nExactly 150000 Rial ", activity.binding.priceText.text.toString())
        // The marker time 5 reveals whether later answers store a new time. 202, 201 and 400 all
        // leave it at 5; 202 shows the invoice while 201 and 400 toast their messages.
        prefs.edit().putLong("last_time_invoice_created", 5).commit()
        for ((status, toast) in listOf(202 to null, 201 to "We are at the sales limit, please be patient", 400 to "Error")) {
            server.answers["/invoice"] = 200 to """{"status":$status,"data":{"amount":"9","pan":"1"}}"""
            ShadowToast.reset()
            activity.makeInvoice(0)
            idleUntil { (toast == null && activity.binding.tvAmount.text == "9") || ShadowToast.getTextOfLatestToast() == toast }
        }
        assertEquals(5L, prefs.getLong("last_time_invoice_created", 0))
        ShadowToast.reset()
        // Change offer resets the stored time to 0. Here the offer list ends in an Error toast and
        // its layout stays hidden.
        activity.binding.changeOfferIdView.performClick()
        assertEquals(0L, prefs.getLong("last_time_invoice_created", -1))
        idleUntil { ShadowToast.getTextOfLatestToast() == "Error" }
        assertEquals(View.GONE, activity.binding.offerLayout1.visibility)
    }
}
