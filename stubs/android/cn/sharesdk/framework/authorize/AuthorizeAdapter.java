/* Stand-in for ShareSDK's AuthorizeAdapter (see ShareSDK): the hook that restyles the sign-in page
   of a platform; its title bar holds a title and a right button. */
package cn.sharesdk.framework.authorize;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AuthorizeAdapter {

    public static class TitleLayout extends LinearLayout {
        private final TextView tvTitle;
        private final Button btnRight;

        public TitleLayout(Context context) {
            super(context);
            tvTitle = new TextView(context);
            btnRight = new Button(context);
            addView(tvTitle);
            addView(btnRight);
        }

        public TextView getTvTitle() {
            return tvTitle;
        }

        public Button getBtnRight() {
            return btnRight;
        }
    }

    private TitleLayout titleLayout;

    public void setTitleLayout(TitleLayout titleLayout) {
        this.titleLayout = titleLayout;
    }

    public TitleLayout getTitleLayout() {
        return titleLayout;
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }
}
