/*
 * Inflates the loading layout and binds its progress bar, scroll view and message text, checking
 * them in that order and throwing with the resource name of the first one not found.
 */
package bindings;

import app.encoding.ViewFinder;
import com.belvetec.ang.R;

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

  public static LoadingBinding inflate(LayoutInflater inflater) {
    // A null parent with attachToRoot false leaves the root unattached; whoever uses the binding
    // must add rootView to a container.
    View root = inflater.inflate(R.layout.layout_loading, null, false);
    // id moves forward before each lookup, so it names the view that failed: with the progress bar
    // and scroll view found but no message text, the error names loading_message.
    int id = R.id.loading_progress;
    ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(root, R.id.loading_progress);
    if (progressBar != null) {
      id = R.id.loading_scroll;
      ScrollView scrollView = (ScrollView) ViewFinder.findChildViewById(root, R.id.loading_scroll);
      if (scrollView != null) {
        id = R.id.loading_message;
        TextView messageText = (TextView) ViewFinder.findChildViewById(root, R.id.loading_message);
        if (messageText != null) {
          return new LoadingBinding((RelativeLayout) root, progressBar, scrollView, messageText);
        }
      }
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
