package cn.belrerio.zslc.activity;

/**
 * The VIP page: shows the page its "param" extra names ("title@@url@@img@@share"), as
 * CommonWebViewActivity does.
 */
public class VipActivity extends CommonWebViewActivity {
}
