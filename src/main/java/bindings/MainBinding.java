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

  public final ImageView imageView;

  public final Button button;

  public final Button button2;

  public final Button button3;

  public final Button button4;

  public final Button button5;

  public final ImageView imageView2;

  public final ImageView imageView3;

  public final Button button6;

  public final CircularProgressView circularProgressView;

  public final DrawerLayout drawerLayout2;

  public final EditText editText;

  public final EditText editText2;

  public final FloatingActionButton floatingActionButton;

  public final CircularProgressView circularProgressView2;

  public final InputMessageBoxView inputMessageBoxView;

  public final ImageView imageView4;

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

  public final LinearLayout linearLayout;

  public final LinearLayout linearLayout2;

  public final LinearLayout linearLayout3;

  public final Space space;

  public final LinearLayout linearLayout4;

  public final LinearLayout linearLayout5;

  public final LinearLayout linearLayout6;

  public final LinearLayout linearLayout7;

  public final LinearLayout linearLayout8;

  public final RelativeLayout relativeLayout;

  public final LinearLayout linearLayout9;

  public final LinearLayout linearLayout10;

  public final LinearLayout linearLayout11;

  public final LinearLayout linearLayout12;

  public final LinearLayout linearLayout13;

  public final LinearLayout linearLayout14;

  public final LinearLayout linearLayout15;

  public final LinearLayout linearLayout16;

  public final LinearLayout linearLayout17;

  public final NumberPicker numberPicker;

  public final LinearProgressIndicator linearProgressIndicator;

  public final ImageView imageView20;

  public final RecyclerView recyclerView;

  public final RelativeLayout relativeLayout2;

  public final RelativeLayout relativeLayout3;

  public final Space space2;

  public final Space space3;

  public final Space space4;

  public final Space space5;

  public final Space space6;

  public final TabLayout tabLayout;

  public final TextView textView;

  public final TextView textView2;

  public final TextView textView3;

  public final TextView textView4;

  public final TextView textView5;

  public final TextView textView6;

  public final TextView textView7;

  public final TextView textView8;

  public final TextView textView9;

  public final TextView textView10;

  public final TextView textView11;

  public final TextView textView12;

  public final TextView textView13;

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

  public final WebView webView;

  public final WebView webView2;

  public final WebView webView3;

  public final WebView webView4;

  public final WebView webView5;

  public final WebView webView6;

  public final WebView webView7;

  public final WebView webView8;

  /**
   * Arguments are positional, and many share a type, such as 43 TextViews and 19 numbered
   * ImageViews besides imageView. Swapping two arguments of the same type still compiles but binds
   * the wrong view to a field. Any call site must keep this parameter order in step with the field
   * order.
   */
  public MainBinding(DrawerLayout drawerLayout, ImageView imageView, Button button,
      Button button2, Button button3, Button button4, Button button5, ImageView imageView2,
      ImageView imageView3, Button button6, CircularProgressView circularProgressView,
      DrawerLayout drawerLayout2, EditText editText, EditText editText2,
      FloatingActionButton floatingActionButton, CircularProgressView circularProgressView2,
      InputMessageBoxView inputMessageBoxView, ImageView imageView4, ImageView imageView5,
      ImageView imageView6, ImageView imageView7, ImageView imageView8, ImageView imageView9,
      ImageView imageView10, ImageView imageView11, ImageView imageView12, ImageView imageView13,
      ImageView imageView14, ImageView imageView15, ImageView imageView16, ImageView imageView17,
      ImageView imageView18, ImageView imageView19, LinearLayout linearLayout,
      LinearLayout linearLayout2, LinearLayout linearLayout3, Space space, LinearLayout linearLayout4,
      LinearLayout linearLayout5, LinearLayout linearLayout6, LinearLayout linearLayout7,
      LinearLayout linearLayout8, RelativeLayout relativeLayout, LinearLayout linearLayout9,
      LinearLayout linearLayout10, LinearLayout linearLayout11, LinearLayout linearLayout12,
      LinearLayout linearLayout13, LinearLayout linearLayout14, LinearLayout linearLayout15,
      LinearLayout linearLayout16, LinearLayout linearLayout17, NumberPicker numberPicker,
      LinearProgressIndicator linearProgressIndicator, ImageView imageView20, RecyclerView recyclerView,
      RelativeLayout relativeLayout2, RelativeLayout relativeLayout3, Space space2, Space space3, Space space4,
      Space space5, Space space6, TabLayout tabLayout, TextView textView, TextView textView2,
      TextView textView3, TextView textView4, TextView textView5, TextView textView6,
      TextView textView7, TextView textView8, TextView textView9, TextView textView10,
      TextView textView11, TextView textView12, TextView textView13, TextView textView14,
      TextView textView15, TextView textView16, TextView textView17, TextView textView18,
      TextView textView19, TextView textView20, TextView textView21, TextView textView22,
      TextView textView23, TextView textView24, TextView textView25, TextView textView26,
      TextView textView27, TextView textView28, TextView textView29, TextView textView30,
      TextView textView31, TextView textView32, TextView textView33, TextView textView34,
      TextView textView35, TextView textView36, TextView textView37, TextView textView38,
      TextView textView39, TextView textView40, TextView textView41, TextView textView42,
      TextView textView43, WebView webView, WebView webView2, WebView webView3, WebView webView4,
      WebView webView5, WebView webView6, WebView webView7, WebView webView8) {
    this.drawerLayout = drawerLayout;
    this.imageView = imageView;
    this.button = button;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.button6 = button6;
    this.circularProgressView = circularProgressView;
    this.drawerLayout2 = drawerLayout2;
    this.editText = editText;
    this.editText2 = editText2;
    this.floatingActionButton = floatingActionButton;
    this.circularProgressView2 = circularProgressView2;
    this.inputMessageBoxView = inputMessageBoxView;
    this.imageView4 = imageView4;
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
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.space = space;
    this.linearLayout4 = linearLayout4;
    this.linearLayout5 = linearLayout5;
    this.linearLayout6 = linearLayout6;
    this.linearLayout7 = linearLayout7;
    this.linearLayout8 = linearLayout8;
    this.relativeLayout = relativeLayout;
    this.linearLayout9 = linearLayout9;
    this.linearLayout10 = linearLayout10;
    this.linearLayout11 = linearLayout11;
    this.linearLayout12 = linearLayout12;
    this.linearLayout13 = linearLayout13;
    this.linearLayout14 = linearLayout14;
    this.linearLayout15 = linearLayout15;
    this.linearLayout16 = linearLayout16;
    this.linearLayout17 = linearLayout17;
    this.numberPicker = numberPicker;
    this.linearProgressIndicator = linearProgressIndicator;
    this.imageView20 = imageView20;
    this.recyclerView = recyclerView;
    this.relativeLayout2 = relativeLayout2;
    this.relativeLayout3 = relativeLayout3;
    this.space2 = space2;
    this.space3 = space3;
    this.space4 = space4;
    this.space5 = space5;
    this.space6 = space6;
    this.tabLayout = tabLayout;
    this.textView = textView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView13 = textView13;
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
    this.webView = webView;
    this.webView2 = webView2;
    this.webView3 = webView3;
    this.webView4 = webView4;
    this.webView5 = webView5;
    this.webView6 = webView6;
    this.webView7 = webView7;
    this.webView8 = webView8;
  }
}
