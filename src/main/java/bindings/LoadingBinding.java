package bindings;

import app.encoding.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public final class LoadingBinding {
  public final RelativeLayout rootView;

  public final ProgressBar progressBar;

  public final ScrollView scrollView;

  public final TextView messageText;

  public LoadingBinding(RelativeLayout rootView, ProgressBar progressBar, ScrollView scrollView,
      TextView messageText) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.messageText = messageText;
  }

  /**
   * Inflates with no parent, then requires all three children in order. The first one missing
   * throws a NullPointerException that names its resource.
   */
  public static LoadingBinding inflate(LayoutInflater inflater) {
    View root = inflater.inflate(2131558430, null, false);
      // id is set just before each lookup, so after a failed check it holds the resource name of
      // the first absent view.
      int id = 2131362354;
    ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(root, 2131362354);
    if (progressBar != null) {
            id = 2131362499;
      ScrollView scrollView = (ScrollView) ViewFinder.findChildViewById(root, 2131362499);
      if (scrollView != null) {
                id = 2131362566;
        TextView messageText = (TextView) ViewFinder.findChildViewById(root, 2131362566);
        if (messageText != null) {
          // This assumes the layout root is a RelativeLayout; any other root fails with
          // ClassCastException.
          return new LoadingBinding((RelativeLayout) root, progressBar, scrollView, messageText);
        }
      }
    }
    String missingId = root.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
