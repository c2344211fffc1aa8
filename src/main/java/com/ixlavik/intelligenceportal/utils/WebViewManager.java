/*
 * Keeps a stack of WebViews in one container, so navigation can open a new view over the last one
 * and back navigation can destroy views again. navigateTo, createWebView, goBack and the pop
 * methods push and pop the stack and leave currentWebView at its top. Objects registered with
 * addInterface reach pages through addJavascriptInterface on API 17 and later. On older versions
 * an injected script turns each call into a prompt() carrying MyApp: and JSON, which
 * JsWebChromeClient parses and runs by reflection. The same client shows page alerts, confirms,
 * prompts and geolocation requests as native dialogs.
 */
package com.ixlavik.intelligenceportal.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.blueware.agent.android.instrumentation.webview.WebViewInstrumentation;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WebViewManager {
	
	/** 
     * 保留的javascript接口  
     */  
    private static final String[] reservedNames = {  
            "getClass", "hashCode", "notify", "notifyAll",  
            "equals", "toString", "wait" };  
	
	/**
	 * Exposed objects by JavaScript name; every view configured later receives all entries, so the
	 * registry outlives single views. A repeated name replaces the earlier object.
	 */
	private Map<String, Object> jsInterfaces = new HashMap<String, Object>();
	
	private ViewGroup.LayoutParams layoutParams;
	private ViewGroup container;
	private WebViewClient webViewClient;
	
	/**
	 * -1 means unlimited; limitHistory sets 2, after which navigateTo reloads the top view instead
	 * of stacking another.
	 */
	private int historyLimit = -1;
	private HashMap<Object,String> pageTitles = new HashMap<>();
	private OnAddCurrentListener listener;
	
	/**
	 * Cached javascript: URL used below API 17; once built it is reused, so interfaces added
	 * afterwards are missing from it.
	 */
	private String injectionScript = null;
	
	private DownloadListener downloadListener = new ExternalDownloadListener(this);
	
	private Stack<WebView> webViewStack = new Stack<WebView>();
	WebView currentWebView;
	
	/**
	 * initialWebView must already have a parent, because that parent becomes the container that
	 * every later view is added to.
	 */
	public WebViewManager(WebView initialWebView, WebViewClient viewClient) {
		
		this.layoutParams = initialWebView.getLayoutParams();
		this.container = (ViewGroup)initialWebView.getParent();
		this.webViewClient = viewClient;
		
		
		// Put the initial webview in the stack in order to control it
		// with the back button, etc...
		this.webViewStack.push(initialWebView);
		this.currentWebView = initialWebView;
		removeSearchBoxInterface(initialWebView);
	}	
	
	
	/** 
     * 向当前的webview容器注册java实例对象 
     * @param object java实例对象 
     * @param name 注册后的js实例名称  
     */  
    public void addInterface(Object object, String name){  
    	// Storing the object first means views created later get it too; on API 17+ it is also
    	// added to the current view, and below that it reaches pages only through the injected
    	// script.
    	this.jsInterfaces.put(name, object);
    	
    	if(hasJsInterfaceSupport()){
    		if(currentWebView!=null){
    			currentWebView.addJavascriptInterface(object, name);
    		}
    	}
    }  
    
    /** 
     * 低版本 “searchBoxJavaBridge_ 漏洞”需要删除  
     */  
    private static boolean removeSearchBoxInterface(WebView currentWebView) {  
        // remove interface "searchBoxJavaBridge_" in low android version (<4.2)  
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !hasJsInterfaceSupport()) {  
                // Runs only on API 11 to 16: removeJavascriptInterface exists from 11, and from 17
                // on hasJsInterfaceSupport skips this branch.
                currentWebView.removeJavascriptInterface("searchBoxJavaBridge_");  
                return true;  
        }  
        return false;  
    }  
 
    /** 
     * 是否支持W3C defined 
     * @return 如果为true，新版本的addJavascriptInterface()将会使用  
     */  
    private static boolean hasJsInterfaceSupport() {  
            return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1);  
    }  
    
    public void limitHistory() {
		this.historyLimit = 2;
	}
    
    public void showCurrentWebView() {
    	if(currentWebView!=null)
    		currentWebView.setVisibility(View.VISIBLE);
    }
    
    public void showWebView() {
    	if(currentWebView!=null)
    		currentWebView.setVisibility(View.VISIBLE);
    }
	
	/**
	 * Pops and destroys the top view, then keeps popping while the newly exposed view is
	 * invisible, resuming each one it exposes. Example: A visible, B invisible, C on top gives C
	 * and B destroyed and A current. The bottom view is never popped, and the result is made
	 * visible.
	 */
	private WebView popWebViews() {
		
		while(webViewStack.size()>1) {
			WebView wv = webViewStack.pop();
			this.destroyWebView(wv);
			currentWebView = webViewStack.get(webViewStack.size()-1);
			currentWebView.onResume();
			
			if(currentWebView.getVisibility()==View.VISIBLE) {
				break;
			}
		}
		currentWebView.setVisibility(View.VISIBLE);
		return currentWebView;
	}
	
	/**
	 * createWebView calls this before loadUrl, so the first page already has the clients, settings
	 * and interfaces.
	 */
	public void configureWebView(WebView webView) {
		// Initial settings
		WebViewInstrumentation.setWebViewClient(webView, this.webViewClient);
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setGeolocationEnabled(true);
		
		// to enable html5 local storage
		webView.getSettings().setDomStorageEnabled(true);
		
		// allow zoom in/out
		webView.getSettings().setSupportZoom(true);  
		webView.getSettings().setBuiltInZoomControls(true);
		
		// support for file download
		webView.setDownloadListener(downloadListener); // DownloadListener is implemented in ExternalDownloadListener
		
		Set<String> keys = this.jsInterfaces.keySet();
		for (String key : keys) {
			Object value = this.jsInterfaces.get(key);
			
			if(hasJsInterfaceSupport())
				webView.addJavascriptInterface(value, key);
		}
		
		// if we can't use the javascript interface of the w3c standard, we use prompt
		JsWebChromeClient jsWebChromeClient = new JsWebChromeClient();
		
		WebViewInstrumentation.setWebChromeClient(webView,jsWebChromeClient);
	}
	
	public WebView openUrl(String url) {
		WebView webView  = this.createWebView(url);
		webView.getSettings().setSupportZoom(true);  
        webView.getSettings().setBuiltInZoomControls(true);
		return webView;
	}
	
	/**
	 * Pauses the view being covered, then configures, attaches and loads the new one and makes it
	 * top and current; it is not hidden here, only navigateTo hides it.
	 */
	public WebView createWebView(String url) {
		if(!webViewStack.isEmpty())
			webViewStack.get(webViewStack.size()-1).onPause();
		
		WebView wv = new WebView(this.container.getContext());
		configureWebView(wv);
		this.container.addView(wv, new ViewGroup.LayoutParams(layoutParams));
		removeSearchBoxInterface(wv);
		wv.loadUrl(url);
		webViewStack.push(wv);
		currentWebView = wv;
		return wv;
	}
	
	/**
	 * Tells the listener first, with the current URL or null. With limitHistory set, one stacked
	 * view gives 1 < 2 and a new view is created, while two give 2 >= 2 and the current view just
	 * loads the URL, so navigateTo adds no third view. Without a limit every call stacks a new
	 * view.
	 */
	public WebView navigateTo(String url) {
		WebView active = this.currentWebView;
		if (listener != null) {
			listener.onAddCurrent(active == null ? null : active.getUrl(), url);
		}
		
		// if the historyLimit is reached (2 webview), load the current webview
		// else create a new one
		
		boolean reachHistoryLimit = this.webViewStack.size()>=this.historyLimit && this.historyLimit!=-1; 
		
		if(reachHistoryLimit) {
			active = this.currentWebView;
			this.currentWebView.loadUrl(url);
		} else {
		
			active = createWebView(url);
			
			// createWebView has already made the new view current, so this hides the new view; it
			// stays hidden until showCurrentWebView or showWebView, and popWebViews passes over
			// views left hidden.
			if(this.currentWebView!=null)
				this.currentWebView.setVisibility(View.INVISIBLE);
		}
		
		
		return active;
	}
	
	public boolean hasHistory() {
		return this.webViewStack.size()>1;
	}
	
	/**
	 * Unlike popWebViews, this can remove the last view, leaving the stack empty and
	 * currentWebView null, and it neither resumes nor shows the view beneath.
	 */
	public void removeTopWebView() {
		if(webViewStack.size()>0) {
			this.destroyWebView(webViewStack.pop());
			currentWebView = webViewStack.isEmpty() ? null : webViewStack.peek();
		}
	}
	/**
	 * The view is stopped and detached before destroy; an exception is printed and swallowed so
	 * the caller's popping continues.
	 */
	private void destroyWebView(WebView wv) {
		try {
			wv.stopLoading();
			wv.setVisibility(View.GONE);
			container.removeView(wv);
			wv.destroy();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * With more than one view stacked, this pops and destroys the top one and any hidden ones
	 * below it through popWebViews; with one view it returns that view, and with none it returns
	 * null.
	 */
	public WebView getActiveWebView() {
		WebView webView = null;
		if(webViewStack.size()>0) {
			webView = webViewStack.get(webViewStack.size()-1);
			if(webViewStack.size()>1) 
				webView = popWebViews();
		}
		return webView;
	}
	
	/**
	 * Needs at least one stacked view. Several views always allow back, and a single view answers
	 * from its own history.
	 */
	public boolean canNavigateBack() {
		
		if(webViewStack.size()>1) {
			return true;
		} else {
			WebView activeWebView = webViewStack.get(webViewStack.size()-1);
			return activeWebView.canGoBack();
		}
	}
	
	/**
	 * The top view's own history is used first, and only a view without history is popped; a
	 * single view without history is returned unchanged, and an empty stack gives null.
	 */
	public WebView goBack() {
		WebView webView = null;
		
		if(webViewStack.size()>0) {
			
			webView = webViewStack.get(webViewStack.size()-1);
			
			if(webView.canGoBack()){
				webView.goBack();
			} else {
				if(webViewStack.size()>1)
					webView = popWebViews();
			}
		}
		
		return webView;
	}
	
	
	

	/**
	 * Non-static, so each instance reads the manager's jsInterfaces and currentWebView;
	 * configureWebView creates one per view.
	 */
	public class JsWebChromeClient extends WebChromeClient {

		// dispatch javascript call
		private boolean dispatchJsCall(String message, JsPromptResult result) {
			
			
			// check for javascript injection
			if(message.startsWith("MyApp:")) {
				// A bridged call looks like MyApp:{"obj":"app","func":"add","args":[1,2]}, giving
				// objName app, func add and args [1, 2]. All three keys are required, since
				// getString and getJSONArray throw on a missing key, which leads to the cancel
				// below. Every MyApp: prompt returns true, so none opens a dialog.
				String jsonData = message.substring("MyApp:".length());
				
				boolean handled = false;
				String objName = "";
				String func = "";
				Object[] args = null;
				
				try {
					JSONObject json = JSONObjectInstrumentation.init(jsonData);
					objName = json.getString("obj");
					func = json.getString("func");
					JSONArray jsonArgs = json.getJSONArray("args");
					
					if (jsonArgs!=null) {
						int argCount = jsonArgs.length();
						if(argCount>0) {
							args = new Object[argCount];
							for (int i=0;i<argCount;i++) {
								args[i] = jsonArgs.get(i);
							}
						}
					}
					
					
					handled = invokeJsMethod(result, objName, func, args);
					
					// the result is completed by invokeJsMethod either way
					return true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Reached when parsing throws; cancelling makes the page's prompt() return null.
				result.cancel();
				return true;
			}
			
			return false;
		}
		
		
		/**
		 * Refuses unknown objects, a null name and reserved names by cancelling. Parameter types
		 * come from the JSON value types, so only a public method with exactly that signature is
		 * found: args 3, x and true, parsed as Integer, String and Boolean, look up f(int, String,
		 * boolean), and a method taking Integer or Object would not match. Every other value type,
		 * nested JSON and JSON null included, is looked up as String.
		 */
		private boolean invokeJsMethod(JsPromptResult result, String objName, String func, Object[] args) {
			Object currentObject = jsInterfaces.get(objName);
			
			if(currentObject==null || func==null || isReservedName(func)) {
				result.cancel();
				return false;
			}
			
			Method method;
            Object invokeResult = null;
            boolean handled = false;
            
            int argCount = 0;
            
            if (args!=null) 
            	argCount = args.length;
            
            int i=0;
            
    		// set argument types
            Class<?>[] argsTypes = null;
            if(argCount>0) {
	            argsTypes = new Class[argCount];
	            
	            for (i = 0; i < argCount; i++) {
	            	Class<?> s = args[i].getClass();
	            	
	            	if(s==Integer.class) {
	            		argsTypes[i] = int.class;
	            	} else if (s==Long.class) {
	            		argsTypes[i] = long.class;
	            	} else if (s==Double.class) {
	            		argsTypes[i] = double.class;
	            	} else if (s==Boolean.class) {
	            		argsTypes[i] = boolean.class;
	            	} else {
	                    argsTypes[i] = String.class;
	                } 
	            }
            }
            
            try {
                
               method = currentObject.getClass().getMethod(func, argsTypes);
                
                if (method.getDeclaringClass() == Object.class) {
                    throw new NoSuchMethodException(func);
                }
                
                invokeResult = method.invoke(currentObject, args);

                // A null or void result answers the page with an empty string, any other result
                // with its toString.
                boolean isVoid = invokeResult==null || invokeResult.getClass() == void.class; 
                
                result.confirm(isVoid? "" : invokeResult.toString());
                
                handled = true;
            } catch (NoSuchMethodException e) {

                e.printStackTrace();
            } catch (Exception e) {

                e.printStackTrace();
            }
            
            // the result is cancelled only if the call did not succeed
            if (!handled)
                result.cancel();
            
            return handled;
		}

		@Override  
        public void onCloseWindow(WebView window) {  

            super.onCloseWindow(window);  
        }  
  
        @Override  
        public boolean onCreateWindow(WebView view, boolean dialog,  
                boolean userGesture, Message resultMsg) {  
            return super.onCreateWindow(view, dialog, userGesture, resultMsg);  
        }  
  
        @Override  
        public void onGeolocationPermissionsShowPrompt(final String origin,  
                final GeolocationPermissions.Callback callback) {  
            // the page gets the location only when the user allows it
            DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Allow is the positive button and deny the neutral one, so only allow grants;
                    // false asks the WebView not to remember the answer for the origin.
                    callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
                }
            };
            AlertDialog.Builder b = new AlertDialog.Builder(currentWebView.getContext())
                    .setTitle("对话框").setMessage(origin + " 请求获取您的位置")
                    .setPositiveButton("允许", answer).setNeutralButton("拒绝", answer);
            b.setCancelable(false);
            b.create().show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);  
        }  
  
 

		
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			 AlertDialog.Builder b2 = new AlertDialog.Builder(view
	                    .getContext())
	                    .setTitle("对话框").setMessage(message)
	                    .setPositiveButton("确定", null);
	         b2.setOnKeyListener(new AlertKeyListener(this));
	          b2.setCancelable(false);
	          b2.create().show();
	          // Confirmed as soon as the dialog shows, so the page script goes on without waiting
	          // for OK; the dialog only displays the message.
	          result.confirm();
	          return true;
		}

		@Override
		public boolean onJsBeforeUnload(WebView view, String url, String message,
	                final JsResult result) {  
			return super.onJsBeforeUnload(view, url, message, result);
		}


		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			// OK confirms, while Cancel or any dialog cancel cancels, so the page's confirm() gets
			// true or false; returning true tells the WebView the app shows the dialog.
			AlertDialog.Builder b = new AlertDialog.Builder(view.getContext())
            .setTitle("对话框").setMessage(message)
            .setPositiveButton("确定", new JsConfirmClickListener(this, result))
            .setNeutralButton("取消", new JsCancelClickListener(this, result));
    		b.setOnCancelListener(new JsCancelListener(this, result));
    		
    		b.setOnKeyListener(new JsConfirmKeyListener(this));
    		
    		b.create().show();
			
			return true;
		}


		@Override
		public boolean onJsPrompt(WebView view, String url,
	            final String message,final String defaultValue, final JsPromptResult result) {
			// Bridge calls from the injected script arrive here as prompts and are answered
			// without a dialog; only other prompts open one.
			boolean handled = dispatchJsCall(message,result);//处理注入的js接口调用
			
			
           if(!handled) { //普通的prompt对话框
                AlertDialog.Builder b = new AlertDialog.Builder(view
                        .getContext())
                        .setTitle("对话框").setMessage(message);
                final EditText et = new EditText(view.getContext());
                et.setSingleLine();
                et.setText(defaultValue);
                b.setView(et)
                        .setPositiveButton("确定",
                               new JsPromptConfirmClickListener(this, result, et))
                       .setNeutralButton("取消",
                               new JsPromptCancelClickListener(this, result));

               b.setOnKeyListener(new JsPromptKeyListener(this));

               b.create().show();
           }

           return true;
		}


		
		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {
			
			super.onReceivedIcon(view, icon);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			
			System.out.println("---onreceivetitle-----"+view.hashCode()+title);
			// Injection reruns on every title and progress event because a newly loaded page
			// starts without the injected window objects; it targets currentWebView, not view, and
			// does nothing on API 17 and later.
			injectJavaScriptInterfaces();
			super.onReceivedTitle(view, title);
			
		}
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			
			injectJavaScriptInterfaces(); // inject javascript interfaces
			
			super.onProgressChanged(view, newProgress);
		}
		
		
		@Override
		public void onRequestFocus(WebView view) {
			super.onRequestFocus(view);
		}
		
	}

	/**
	 * The key joins hash code and URL, e.g. 42 and index.html give 42index.html; a missing key
	 * returns an empty string.
	 */
	public String getPageTitle(WebView webView) {
		if(pageTitles.containsKey(webView.hashCode()+webView.getUrl()))
			return pageTitles.get(webView.hashCode()+webView.getUrl());
		else return "";
	}


	public void setListener(OnAddCurrentListener listener) {
		this.listener = listener;
		
	}
	
	public static interface WebViewListener {
		void onReceiveTitle(WebView view, String title);
	}

	/**
	 * Told of each url the stack navigates to, with the url that was current before it.
	 */
	public static interface OnAddCurrentListener {
		void onAddCurrent(String oldUrl, String addUrl);
	}
	
	/**
	 * Below API 17 the script is built on first use, cached and loaded into currentWebView as a
	 * javascript: URL on every call; while the cache is empty, for example with no interfaces
	 * registered, it is rebuilt each time.
	 */
	public void injectJavaScriptInterfaces() {
		if (!hasJsInterfaceSupport()) {
			System.out.println("--injectJavaScriptInterfaces---"+injectionScript);
			if(!TextUtils.isEmpty(injectionScript)){
				loadInjectionScript();
			}else {
				System.out.println("--injectJavaScriptInterfaces1---"+injectionScript);
				injectionScript = buildInjectionScript(); // build the string only once
				loadInjectionScript();
			}
		} 
	}
	
	private void loadInjectionScript() {
		currentWebView.loadUrl(injectionScript);
	}
	
	/**
	 * Wraps one block per interface in a self-invoking function behind javascript:. If appending
	 * throws, the error is printed and the function is still closed, keeping the blocks appended
	 * before it.
	 */
	private String buildInjectionScript() {
		String script = null;
		if (jsInterfaces.size() == 0) {
			script = injectionScript = null;
			return script;
		} 
		
		Iterator<Map.Entry<String, Object>> i = jsInterfaces.entrySet().iterator();
        final StringBuilder script1 = new StringBuilder();
        
        script1.append("javascript:");
        script1.append("(function JsAddJavascriptInterface_(){");

        try {
            while (i.hasNext()) {
                final Map.Entry<String, Object> e = i.next();
                appendInterfaceScript(e.getKey(), e.getValue(), script1);
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        }

        script1.append("})()");
        script = script1.toString();
        
        return script;
        
	}
	
	/**
	 * Skips empty names and null objects. If window already has the name, the block only logs, so
	 * the existing object is kept. Otherwise each public method, inherited ones included and
	 * reserved names excluded, becomes a function sending obj, func and args through prompt. For
	 * example, app with int add(int,int) gives add:function(arg0,arg1) { return
	 * prompt('MyApp:'+JSON.stringify({obj:'app',func:'add',args:[arg0,arg1]})); }.
	 */
	private static void appendInterfaceScript(String name, Object javascriptInterface,
            StringBuilder script) {
		if (TextUtils.isEmpty(name) || javascriptInterface == null) {
            return;
        }
		final Class<?> classType = javascriptInterface.getClass();

        script.append("if(typeof(window." + name + ")!='undefined'){");
        script.append("    console.log('window." + name + "_js_interface_name is exist!!');");
        script.append("}else {");
        script.append("    window." + name + "={");
        
        // Overloads share a name, so the object literal keeps only the function written last for
        // that name.
        for (final Method method : classType.getMethods()) {
            final String methodName = method.getName();
            if (!isReservedName(methodName)) {
                script.append("        " + methodName + ":function(");
                final int length = method.getParameterTypes().length;
                
                if(length>0) {
                	
                    for (int i = 0; i < length - 1; i++) {
                    	
                        script.append("arg" + i + ",");
                    }
                    script.append("arg" + (length - 1));
                }
                script.append(") {");
                
                // Only non-void methods pass prompt()'s value back, and it reaches the page as a
                // string or null.
                if(!method.getReturnType().equals(void.class)){
                    script.append("            return prompt('MyApp:'+");
                } else {
                    script.append("            prompt('MyApp:'+");
                }
                script.append("JSON.stringify({");
                script.append("obj:" + "'" + name + "',");
                script.append("func:'" + methodName + "',");
                script.append("args:[");
                if(length>0){
                    for (int i = 0; i < length - 1; i++) {
                        script.append("arg" + i + ",");
                    }
                    script.append("arg" + (length - 1));
                }

                script.append("]})");
                script.append(");");
                script.append("        }, ");

            }
        }
        script.append("    };");
        script.append("}");
	}
	
	/**
	 * Exact, case-sensitive match; null gives false.
	 */
	private static boolean isReservedName(String name) {
        for (final String aReservedNames : reservedNames) {
            if (aReservedNames.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
