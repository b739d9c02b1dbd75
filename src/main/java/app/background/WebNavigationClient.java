/*
 * Logs the web view's page events and decides where each navigation goes. LinkHandler gets the
 * first chance at every URL. Links on the same host as the app's base URL load in the web view.
 * Other hosts load there only during an SSO flow, which the shared AppState enabled flag tracks;
 * every remaining URL is posted to MainView's handler and its load is cancelled.
 */
package app.background;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import support.AppSession;
import support.AppState;
import com.garvario.taco.MainView;
import timber.log.Timber;
import links.LinkHandler;

import java.net.MalformedURLException;
import java.net.URL;

public class WebNavigationClient extends WebViewClient {
  private Activity activity;

  public WebNavigationClient(Activity act){
    activity = act;
  }

  @Override
  public void onLoadResource(WebView view, String url) {
    Timber.d("onLoadResource : " + url);
    super.onLoadResource(view, url);
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    Timber.d("onPageFinished : " + url);

    super.onPageFinished(view, url);


  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {

    Timber.d("onPageStarted : " + url);
    super.onPageStarted(view, url, favicon);
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    Timber.e("onReceivedError : " + description);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    // A handled link cancels the load and clears the SSO flag.
    if(LinkHandler.getInstance().handle(url, view, activity)) {
		AppState.getInstance().setEnabled(false);
		return true;
	}

    Timber.d("shouldOverrideUrlLoading : " + url);

    try {
      URL u = new URL(url);
      // Same host as the app's base URL, otherwise part of the SSO process
        URL u1 = new URL(AppSession.getBaseUrl(MainView.getInstance()));
        // Compares hosts case-insensitively and ignores scheme and port.
        if(u.getHost().equalsIgnoreCase(u1.getHost()))
        {
          String s = u.getPort() == 443 || u.getPort() == 80 || u.getPort() == -1 ?
                  u.getProtocol() + "://" + u.getHost() + "/" + u.getPath() : u.getProtocol() + "://" + u.getHost() + ":" + u.getPort() + "/" + u.getPath();
          // The m. forms are removed first; removing index.html first would leave a stray m.
          // behind.
          s = s.replace("m.index.html", "");
          s = s.replace("index.html", "");
          s = s.replace("m.hotsos.html", "");
          s = s.replace("hotsos.html", "");
          Timber.d("shouldOverrideUrlLoading:Host: " + s);

          // Returning to the app's host clears the SSO flag, and the load falls through to default
          // handling below.
          AppState.getInstance().setEnabled(false);
        }else{

          // While the flag is set, any other host loads in the web view.
          if(AppState.getInstance().isEnabled())
          {
            Timber.d("shouldOverrideUrlLoadingForSSOProcess:Host: " + u.getHost());
            return super.shouldOverrideUrlLoading(view, url);
          }

          if(AppState.getInstance().isSecureUrl(u, activity)){
            AppState.getInstance().setEnabled(true);
            Timber.d("shouldOverrideUrlLoadingForSSOProcess:Host: " + u.getHost());
            return super.shouldOverrideUrlLoading(view, url);
          }
          else{
              // Hand the URL over to the main view
              MainView.getInstance().handler.sendMessage(Message.obtain(MainView.getInstance().handler, 103, url));
              // Returning true cancels the load, and MainView's handler receives message 103 with
              // the URL as its object.
              return true;
          }
        }
    } catch (MalformedURLException ex) {
      // A URL that cannot be parsed gets default handling.
      ex.printStackTrace();
    }

      return super.shouldOverrideUrlLoading(view, url);
  }

@Override
  public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    Timber.e("onReceivedError : " + error.getDescription()+" Code: "+error.getErrorCode());
  }
}
