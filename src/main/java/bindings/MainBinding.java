/*
 * Holds references to the views of one large screen, from drawers, tabs and a list to numbered
 * offer slots, payment texts and several WebViews, as public final fields. All of them come in
 * through the single constructor and are stored as given, with no inflation, lookup or null check
 * here, so whoever builds it must find each view first. The fields can't be reassigned afterwards,
 * but the views they point to stay fully mutable.
 */
package bindings;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.tabs.TabLayout;
import com.shawnlin.numberpicker.NumberPicker;
import com.belvetec.ang.tools.CircularProgressView;
import com.belvetec.ang.tools.InputMessageBoxView;

/**
 * Unlike the smaller bindings, this class has no rootView field and no inflate method;
 * drawerLayout takes the first slot, and nothing here marks which view is the root.
 */
public final class MainBinding {
  public final DrawerLayout drawerLayout;

  public final ImageView anchorImage;

  /**
   * offerButton1 through offerButton5 start a numbered series that recurs in offerLayout,
   * offerDescription and offerWebView, each numbered 1 to 5; with no array, code that works on
   * slot n must name the matching field from each group, e.g. offerButton3, offerLayout3,
   * offerDescription3 and offerWebView3.
   */
  public final Button offerButton1;

  public final Button offerButton2;

  public final Button offerButton3;

  public final Button offerButton4;

  public final Button offerButton5;

  public final ImageView giftIcon;

  public final ImageView imgShare;

  /**
   * btnSendCharge is a real Button, while btnSharePc, btnPay and btnPayLittle further down are
   * TextViews; the btn prefix does not tell the type, so check the declared type before casting or
   * replacing one of these widgets.
   */
  public final Button btnSendCharge;

  /**
   * daysProgress and trafficProgress are both the app's own CircularProgressView type; they are
   * separate fields of the same type, told apart only by their position in the constructor.
   */
  public final CircularProgressView daysProgress;

  /**
   * A second DrawerLayout, separate from drawerLayout; code that opens or closes a drawer must
   * pick which of the two it means.
   */
  public final DrawerLayout drawerLayout2;

  /**
   * etTargetCsn and searchInput are the only EditText fields in this binding; every other
   * text-bearing field is declared as a TextView.
   */
  public final EditText etTargetCsn;

  public final EditText searchInput;

  public final FloatingActionButton floatingActionButton;

  public final CircularProgressView trafficProgress;

  public final InputMessageBoxView inputMessageBoxView;

  /**
   * mainButtonOne is an ImageView while mainButtonTwo is a TextView, so despite the matching names
   * the pair need different calls: image setters on the first, setText on the second.
   */
  public final ImageView mainButtonOne;

  public final ImageView imgSendCharge;

  public final ImageView imgScanTargetCsn;

  public final ImageView imgHeaderCsn;

  public final ImageView imgUpdate;

  public final ImageView imgUpdateTelegram;

  public final ImageView imgUpdateManual;

  public final ImageView imgLanguage;

  public final ImageView imgCloseOffers;

  public final ImageView imgTelegram;

  public final ImageView imgToggleVpn;

  public final ImageView imgRemotePage1;

  public final ImageView imgRemotePage2;

  public final ImageView imgRemotePage3;

  public final ImageView imgSplitProxy;

  public final ImageView imgHeaderPay;

  public final LinearLayout giftButton;

  public final LinearLayout giftCard;

  public final LinearLayout llOffersLayout;

  /**
   * space and space2 to space6 are Space views, which draw nothing and only take room in a layout;
   * changing their size or visibility is the only effect they can have, shifting the views around
   * them.
   */
  public final Space space;

  public final LinearLayout offerLayout1;

  public final LinearLayout offerLayout2;

  public final LinearLayout offerLayout3;

  public final LinearLayout offerLayout4;

  public final LinearLayout offerLayout5;

  /**
   * rvHeaderCsn, like rvSendCharge and updateDialogParent, is a RelativeLayout; only recyclerView
   * below is a RecyclerView, so an adapter can be set on that field alone.
   */
  public final RelativeLayout rvHeaderCsn;

  public final LinearLayout offersLayout;

  public final LinearLayout offersList;

  public final LinearLayout searchLayout;

  public final LinearLayout updateBanner;

  /**
   * linearLayout13 to linearLayout17 carry only numbered names; which part of the screen each
   * wraps is known only from where the caller found it.
   */
  public final LinearLayout linearLayout13;

  public final LinearLayout linearLayout14;

  public final LinearLayout linearLayout15;

  public final LinearLayout linearLayout16;

  public final LinearLayout linearLayout17;

  /**
   * npGigabytes is the NumberPicker from the com.shawnlin library, not
   * android.widget.NumberPicker; import and call that library's class when working with it.
   */
  public final NumberPicker npGigabytes;

  /**
   * loadingView is a Material LinearProgressIndicator, a different type from the two circular
   * progress views above.
   */
  public final LinearProgressIndicator loadingView;

  public final ImageView userIdQrImage;

  public final RecyclerView recyclerView;

  public final RelativeLayout rvSendCharge;

  public final RelativeLayout updateDialogParent;

  public final Space space2;

  public final Space space3;

  public final Space space4;

  public final Space space5;

  public final Space space6;

  public final TabLayout tabLayout;

  public final TextView announcementText;

  public final TextView changeOfferIdView;

  public final TextView offerDescription1;

  public final TextView offerDescription2;

  public final TextView offerDescription3;

  public final TextView offerDescription4;

  public final TextView offerDescription5;

  public final TextView offersMessage;

  public final TextView priceText;

  public final TextView tvTestState;

  public final TextView txtShare;

  public final TextView userIdText;

  public final TextView mainButtonTwo;

  public final TextView txtConnect;

  public final TextView txtSendCharge;

  public final TextView txtHeaderCsn;

  public final TextView txtUpdate;

  public final TextView txtUpdateTelegram;

  public final TextView txtUpdateManual;

  public final TextView txtTmSetting;

  public final TextView txtShowSupportNumber;

  public final TextView txtTelegram;

  public final TextView txtRemotePage1;

  public final TextView txtRemotePage2;

  public final TextView txtRemotePage3;

  /**
   * btnSharePc, btnPay and btnPayLittle are each paired by name with a txt field, such as btnPay
   * with txtPay; the two are separate views, so updating one leaves the other unchanged.
   */
  public final TextView btnSharePc;

  public final TextView txtSharePc;

  public final TextView txtCopyCustomerNumber;

  public final TextView btnPay;

  public final TextView txtPay;

  public final TextView btnPayLittle;

  public final TextView txtPayLittle;

  public final TextView txtHeaderPay;

  public final TextView txtGiftTime;

  public final TextView txtSplitProxy;

  public final TextView tvAmount;

  public final TextView tvPan;

  public final TextView tvSupportId;

  /**
   * gateLegal, gateAutomaticC2c, gateManualC2c and gateCrypto are four plain TextViews with no
   * shared container field; code that treats them as a set must list all four by hand.
   */
  public final TextView gateLegal;

  public final TextView gateAutomaticC2c;

  public final TextView gateManualC2c;

  public final TextView gateCrypto;

  /**
   * textView43 keeps a bare numbered name; it is the last TextView argument before the WebViews.
   */
  public final TextView textView43;

  /**
   * bannerWebView through paymentWebView are eight WebViews; this class only stores them, so
   * loading pages, WebView settings and calling destroy() when the screen goes away are left to
   * the holder.
   */
  public final WebView bannerWebView;

  public final WebView movieWebView;

  public final WebView offerWebView1;

  public final WebView offerWebView2;

  public final WebView offerWebView3;

  public final WebView offerWebView4;

  public final WebView offerWebView5;

  public final WebView paymentWebView;

  /**
   * Arguments are positional, and many share a type, such as the 43 TextViews and the 20
   * ImageViews. Swapping two arguments of the same type still compiles but binds
   * the wrong view to a field. Any call site must keep this parameter order in step with the field
   * order.
   */
  public MainBinding(DrawerLayout drawerLayout, ImageView anchorImage, Button offerButton1,
      Button offerButton2, Button offerButton3, Button offerButton4, Button offerButton5, ImageView giftIcon,
      ImageView imgShare, Button btnSendCharge, CircularProgressView daysProgress,
      DrawerLayout drawerLayout2, EditText etTargetCsn, EditText searchInput,
      FloatingActionButton floatingActionButton, CircularProgressView trafficProgress,
      InputMessageBoxView inputMessageBoxView, ImageView mainButtonOne, ImageView imgSendCharge,
      ImageView imgScanTargetCsn, ImageView imgHeaderCsn, ImageView imgUpdate, ImageView imgUpdateTelegram,
      ImageView imgUpdateManual, ImageView imgLanguage, ImageView imgCloseOffers, ImageView imgTelegram,
      ImageView imgToggleVpn, ImageView imgRemotePage1, ImageView imgRemotePage2, ImageView imgRemotePage3,
      ImageView imgSplitProxy, ImageView imgHeaderPay, LinearLayout giftButton,
      LinearLayout giftCard, LinearLayout llOffersLayout, Space space, LinearLayout offerLayout1,
      LinearLayout offerLayout2, LinearLayout offerLayout3, LinearLayout offerLayout4,
      LinearLayout offerLayout5, RelativeLayout rvHeaderCsn, LinearLayout offersLayout,
      LinearLayout offersList, LinearLayout searchLayout, LinearLayout updateBanner,
      LinearLayout linearLayout13, LinearLayout linearLayout14, LinearLayout linearLayout15,
      LinearLayout linearLayout16, LinearLayout linearLayout17, NumberPicker npGigabytes,
      LinearProgressIndicator loadingView, ImageView userIdQrImage, RecyclerView recyclerView,
      RelativeLayout rvSendCharge, RelativeLayout updateDialogParent, Space space2, Space space3, Space space4,
      Space space5, Space space6, TabLayout tabLayout, TextView announcementText, TextView changeOfferIdView,
      TextView offerDescription1, TextView offerDescription2, TextView offerDescription3, TextView offerDescription4,
      TextView offerDescription5, TextView offersMessage, TextView priceText, TextView tvTestState,
      TextView txtShare, TextView userIdText, TextView mainButtonTwo, TextView txtConnect,
      TextView txtSendCharge, TextView txtHeaderCsn, TextView txtUpdate, TextView txtUpdateTelegram,
      TextView txtUpdateManual, TextView txtTmSetting, TextView txtShowSupportNumber, TextView txtTelegram,
      TextView txtRemotePage1, TextView txtRemotePage2, TextView txtRemotePage3, TextView btnSharePc,
      TextView txtSharePc, TextView txtCopyCustomerNumber, TextView btnPay, TextView txtPay,
      TextView btnPayLittle, TextView txtPayLittle, TextView txtHeaderPay, TextView txtGiftTime,
      TextView txtSplitProxy, TextView tvAmount, TextView tvPan, TextView tvSupportId,
      TextView gateLegal, TextView gateAutomaticC2c, TextView gateManualC2c, TextView gateCrypto,
      TextView textView43, WebView bannerWebView, WebView movieWebView, WebView offerWebView1, WebView offerWebView2,
      WebView offerWebView3, WebView offerWebView4, WebView offerWebView5, WebView paymentWebView) {
    // Each argument is stored as is with no null check, so a missing view surfaces later as a
    // NullPointerException where its field is first used, not here.
    this.drawerLayout = drawerLayout;
    this.anchorImage = anchorImage;
    this.offerButton1 = offerButton1;
    this.offerButton2 = offerButton2;
    this.offerButton3 = offerButton3;
    this.offerButton4 = offerButton4;
    this.offerButton5 = offerButton5;
    this.giftIcon = giftIcon;
    this.imgShare = imgShare;
    this.btnSendCharge = btnSendCharge;
    this.daysProgress = daysProgress;
    this.drawerLayout2 = drawerLayout2;
    this.etTargetCsn = etTargetCsn;
    this.searchInput = searchInput;
    this.floatingActionButton = floatingActionButton;
    this.trafficProgress = trafficProgress;
    this.inputMessageBoxView = inputMessageBoxView;
    this.mainButtonOne = mainButtonOne;
    this.imgSendCharge = imgSendCharge;
    this.imgScanTargetCsn = imgScanTargetCsn;
    this.imgHeaderCsn = imgHeaderCsn;
    this.imgUpdate = imgUpdate;
    this.imgUpdateTelegram = imgUpdateTelegram;
    this.imgUpdateManual = imgUpdateManual;
    this.imgLanguage = imgLanguage;
    this.imgCloseOffers = imgCloseOffers;
    this.imgTelegram = imgTelegram;
    this.imgToggleVpn = imgToggleVpn;
    this.imgRemotePage1 = imgRemotePage1;
    this.imgRemotePage2 = imgRemotePage2;
    this.imgRemotePage3 = imgRemotePage3;
    this.imgSplitProxy = imgSplitProxy;
    this.imgHeaderPay = imgHeaderPay;
    this.giftButton = giftButton;
    this.giftCard = giftCard;
    this.llOffersLayout = llOffersLayout;
    this.space = space;
    this.offerLayout1 = offerLayout1;
    this.offerLayout2 = offerLayout2;
    this.offerLayout3 = offerLayout3;
    this.offerLayout4 = offerLayout4;
    this.offerLayout5 = offerLayout5;
    this.rvHeaderCsn = rvHeaderCsn;
    this.offersLayout = offersLayout;
    this.offersList = offersList;
    this.searchLayout = searchLayout;
    this.updateBanner = updateBanner;
    this.linearLayout13 = linearLayout13;
    this.linearLayout14 = linearLayout14;
    this.linearLayout15 = linearLayout15;
    this.linearLayout16 = linearLayout16;
    this.linearLayout17 = linearLayout17;
    this.npGigabytes = npGigabytes;
    this.loadingView = loadingView;
    this.userIdQrImage = userIdQrImage;
    this.recyclerView = recyclerView;
    this.rvSendCharge = rvSendCharge;
    this.updateDialogParent = updateDialogParent;
    this.space2 = space2;
    this.space3 = space3;
    this.space4 = space4;
    this.space5 = space5;
    this.space6 = space6;
    this.tabLayout = tabLayout;
    this.announcementText = announcementText;
    this.changeOfferIdView = changeOfferIdView;
    this.offerDescription1 = offerDescription1;
    this.offerDescription2 = offerDescription2;
    this.offerDescription3 = offerDescription3;
    this.offerDescription4 = offerDescription4;
    this.offerDescription5 = offerDescription5;
    this.offersMessage = offersMessage;
    this.priceText = priceText;
    this.tvTestState = tvTestState;
    this.txtShare = txtShare;
    this.userIdText = userIdText;
    this.mainButtonTwo = mainButtonTwo;
    this.txtConnect = txtConnect;
    this.txtSendCharge = txtSendCharge;
    this.txtHeaderCsn = txtHeaderCsn;
    this.txtUpdate = txtUpdate;
    this.txtUpdateTelegram = txtUpdateTelegram;
    this.txtUpdateManual = txtUpdateManual;
    this.txtTmSetting = txtTmSetting;
    this.txtShowSupportNumber = txtShowSupportNumber;
    this.txtTelegram = txtTelegram;
    this.txtRemotePage1 = txtRemotePage1;
    this.txtRemotePage2 = txtRemotePage2;
    this.txtRemotePage3 = txtRemotePage3;
    this.btnSharePc = btnSharePc;
    this.txtSharePc = txtSharePc;
    this.txtCopyCustomerNumber = txtCopyCustomerNumber;
    this.btnPay = btnPay;
    this.txtPay = txtPay;
    this.btnPayLittle = btnPayLittle;
    this.txtPayLittle = txtPayLittle;
    this.txtHeaderPay = txtHeaderPay;
    this.txtGiftTime = txtGiftTime;
    this.txtSplitProxy = txtSplitProxy;
    this.tvAmount = tvAmount;
    this.tvPan = tvPan;
    this.tvSupportId = tvSupportId;
    this.gateLegal = gateLegal;
    this.gateAutomaticC2c = gateAutomaticC2c;
    this.gateManualC2c = gateManualC2c;
    this.gateCrypto = gateCrypto;
    this.textView43 = textView43;
    this.bannerWebView = bannerWebView;
    this.movieWebView = movieWebView;
    this.offerWebView1 = offerWebView1;
    this.offerWebView2 = offerWebView2;
    this.offerWebView3 = offerWebView3;
    this.offerWebView4 = offerWebView4;
    this.offerWebView5 = offerWebView5;
    this.paymentWebView = paymentWebView;
  }
}
