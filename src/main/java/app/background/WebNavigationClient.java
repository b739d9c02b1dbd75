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
import h4.a_2;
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
    a_2.f("onLoadResource : " + url);
    super.onLoadResource(view, url);
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    a_2.f("onPageFinished : " + url);

    super.onPageFinished(view, url);


  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {

    a_2.f("onPageStarted : " + url);
    super.onPageStarted(view, url, favicon);
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    a_2.a("onReceivedError : " + description);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    if(LinkHandler.getInstance().handle(url, view, activity)) {
		AppState.getInstance().setEnabled(false);
		return true;
	}

    a_2.f("shouldOverrideUrlLoading : " + url);

    try {
      URL u = new URL(url);
      // Same host as the app's base URL, otherwise part of the SSO process
        URL u1 = new URL(AppSession.getBaseUrl(MainView.getInstance()));
        if(u.getHost().equalsIgnoreCase(u1.getHost()))
        {
          String s = u.getPort() == 443 || u.getPort() == 80 || u.getPort() == -1 ?
                  u.getProtocol() + "://" + u.getHost() + "/" + u.getPath() : u.getProtocol() + "://" + u.getHost() + ":" + u.getPort() + "/" + u.getPath();
          s = s.replace("m.index.html", "");
          s = s.replace("index.html", "");
          s = s.replace("m.hotsos.html", "");
          s = s.replace("hotsos.html", "");
          a_2.f("shouldOverrideUrlLoading:Host: " + s);

          AppState.getInstance().setEnabled(false);
        }else{

          if(AppState.getInstance().isEnabled())
          {
            a_2.f("shouldOverrideUrlLoadingForSSOProcess:Host: " + u.getHost());
            return super.shouldOverrideUrlLoading(view, url);
          }

          if(AppState.getInstance().isSecureUrl(u, activity)){
            AppState.getInstance().setEnabled(true);
            a_2.f("shouldOverrideUrlLoadingForSSOProcess:Host: " + u.getHost());
            return super.shouldOverrideUrlLoading(view, url);
          }
          else{
              // Hand the URL over to the main view
              MainView.getInstance().handler.sendMessage(Message.obtain(MainView.getInstance().handler, 103, url));
              return true;
          }
        }
    } catch (MalformedURLException ex) {
      ex.printStackTrace();
    }

      return super.shouldOverrideUrlLoading(view, url);
  }

@Override
  public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    a_2.a("onReceivedError : " + error.getDescription()+" Code: "+error.getErrorCode());
  }
}
