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
 * Holder for the views of the main layout. Each field is stored exactly as passed, with no lookup
 * or null check.
 */
public final class MainBinding {
  public final DrawerLayout drawerLayout;

  public final ImageView anchorImage;

  public final Button offerButton1;

  public final Button offerButton2;

  public final Button offerButton3;

  public final Button offerButton4;

  public final Button offerButton5;

  public final ImageView giftIcon;

  public final ImageView imgShare;

  public final Button button6;

  public final CircularProgressView daysProgress;

  public final DrawerLayout drawerLayout2;

  public final EditText etTargetCsn;

  public final EditText searchInput;

  public final FloatingActionButton floatingActionButton;

  public final CircularProgressView trafficProgress;

  public final InputMessageBoxView inputMessageBoxView;

  public final ImageView mainButtonOne;

  public final ImageView imageView5;

  public final ImageView imageView6;

  public final ImageView imageView7;

  public final ImageView imageView8;

  public final ImageView imageView9;

  public final ImageView imageView10;

  public final ImageView imageView11;

  public final ImageView imageView12;

  public final ImageView imageView13;

  public final ImageView imageView14;

  public final ImageView imageView15;

  public final ImageView imageView16;

  public final ImageView imageView17;

  public final ImageView imageView18;

  public final ImageView imageView19;

  public final LinearLayout giftButton;

  public final LinearLayout giftCard;

  public final LinearLayout llOffersLayout;

  public final Space space;

  public final LinearLayout offerLayout1;

  public final LinearLayout offerLayout2;

  public final LinearLayout offerLayout3;

  public final LinearLayout offerLayout4;

  public final LinearLayout offerLayout5;

  public final RelativeLayout rvHeaderCsn;

  public final LinearLayout offersLayout;

  public final LinearLayout offersList;

  public final LinearLayout searchLayout;

  public final LinearLayout updateBanner;

  public final LinearLayout linearLayout13;

  public final LinearLayout linearLayout14;

  public final LinearLayout linearLayout15;

  public final LinearLayout linearLayout16;

  public final LinearLayout linearLayout17;

  public final NumberPicker npGigabytes;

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

  public final TextView textView14;

  public final TextView textView15;

  public final TextView textView16;

  public final TextView textView17;

  public final TextView textView18;

  public final TextView textView19;

  public final TextView textView20;

  public final TextView textView21;

  public final TextView textView22;

  public final TextView textView23;

  public final TextView textView24;

  public final TextView textView25;

  public final TextView textView26;

  public final TextView textView27;

  public final TextView textView28;

  public final TextView textView29;

  public final TextView textView30;

  public final TextView textView31;

  public final TextView textView32;

  public final TextView textView33;

  public final TextView textView34;

  public final TextView textView35;

  public final TextView textView36;

  public final TextView textView37;

  public final TextView textView38;

  public final TextView textView39;

  public final TextView textView40;

  public final TextView textView41;

  public final TextView textView42;

  public final TextView textView43;

  public final WebView bannerWebView;

  public final WebView movieWebView;

  public final WebView offerWebView1;

  public final WebView offerWebView2;

  public final WebView offerWebView3;

  public final WebView offerWebView4;

  public final WebView offerWebView5;

  public final WebView paymentWebView;

  /**
   * Arguments are positional, and many share a type, such as 43 TextViews and the 15
   * numbered ImageViews imageView5 to imageView19. Swapping two arguments of the same type still compiles but binds
   * the wrong view to a field. Any call site must keep this parameter order in step with the field
   * order.
   */
  public MainBinding(DrawerLayout drawerLayout, ImageView anchorImage, Button offerButton1,
      Button offerButton2, Button offerButton3, Button offerButton4, Button offerButton5, ImageView giftIcon,
      ImageView imgShare, Button button6, CircularProgressView daysProgress,
      DrawerLayout drawerLayout2, EditText etTargetCsn, EditText searchInput,
      FloatingActionButton floatingActionButton, CircularProgressView trafficProgress,
      InputMessageBoxView inputMessageBoxView, ImageView mainButtonOne, ImageView imageView5,
      ImageView imageView6, ImageView imageView7, ImageView imageView8, ImageView imageView9,
      ImageView imageView10, ImageView imageView11, ImageView imageView12, ImageView imageView13,
      ImageView imageView14, ImageView imageView15, ImageView imageView16, ImageView imageView17,
      ImageView imageView18, ImageView imageView19, LinearLayout giftButton,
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
      TextView txtShare, TextView userIdText, TextView mainButtonTwo, TextView textView14,
      TextView textView15, TextView textView16, TextView textView17, TextView textView18,
      TextView textView19, TextView textView20, TextView textView21, TextView textView22,
      TextView textView23, TextView textView24, TextView textView25, TextView textView26,
      TextView textView27, TextView textView28, TextView textView29, TextView textView30,
      TextView textView31, TextView textView32, TextView textView33, TextView textView34,
      TextView textView35, TextView textView36, TextView textView37, TextView textView38,
      TextView textView39, TextView textView40, TextView textView41, TextView textView42,
      TextView textView43, WebView bannerWebView, WebView movieWebView, WebView offerWebView1, WebView offerWebView2,
      WebView offerWebView3, WebView offerWebView4, WebView offerWebView5, WebView paymentWebView) {
    this.drawerLayout = drawerLayout;
    this.anchorImage = anchorImage;
    this.offerButton1 = offerButton1;
    this.offerButton2 = offerButton2;
    this.offerButton3 = offerButton3;
    this.offerButton4 = offerButton4;
    this.offerButton5 = offerButton5;
    this.giftIcon = giftIcon;
    this.imgShare = imgShare;
    this.button6 = button6;
    this.daysProgress = daysProgress;
    this.drawerLayout2 = drawerLayout2;
    this.etTargetCsn = etTargetCsn;
    this.searchInput = searchInput;
    this.floatingActionButton = floatingActionButton;
    this.trafficProgress = trafficProgress;
    this.inputMessageBoxView = inputMessageBoxView;
    this.mainButtonOne = mainButtonOne;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.imageView8 = imageView8;
    this.imageView9 = imageView9;
    this.imageView10 = imageView10;
    this.imageView11 = imageView11;
    this.imageView12 = imageView12;
    this.imageView13 = imageView13;
    this.imageView14 = imageView14;
    this.imageView15 = imageView15;
    this.imageView16 = imageView16;
    this.imageView17 = imageView17;
    this.imageView18 = imageView18;
    this.imageView19 = imageView19;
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
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.textView16 = textView16;
    this.textView17 = textView17;
    this.textView18 = textView18;
    this.textView19 = textView19;
    this.textView20 = textView20;
    this.textView21 = textView21;
    this.textView22 = textView22;
    this.textView23 = textView23;
    this.textView24 = textView24;
    this.textView25 = textView25;
    this.textView26 = textView26;
    this.textView27 = textView27;
    this.textView28 = textView28;
    this.textView29 = textView29;
    this.textView30 = textView30;
    this.textView31 = textView31;
    this.textView32 = textView32;
    this.textView33 = textView33;
    this.textView34 = textView34;
    this.textView35 = textView35;
    this.textView36 = textView36;
    this.textView37 = textView37;
    this.textView38 = textView38;
    this.textView39 = textView39;
    this.textView40 = textView40;
    this.textView41 = textView41;
    this.textView42 = textView42;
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
