package net.fenvaro.promotionsdk;

public final class R {
  public static final class anim {
    public static final int flashanimation = 0x7f05000f;
    public static final int load_animation = 0x7f050010;
    public static final int loading = 0x7f050011;
    public static final int newcount_in = 0x7f050012;
  }
  public static final class color {
    public static final int exit_text_defaust = 0x7f0b0035;
    public static final int exit_text_select = 0x7f0b0036;
    public static final int yellow = 0x7f0b0071;
    public static final int rate_bg = 0x7f0b005d;
    public static final int loading_bg = 0x7f0b0043;
    public static final int rate_text_color = 0x7f0b005e;
  }
  public static final class drawable {
    public static final int score_button_star_on = 0x7f0200aa;
    public static final int download_button = 0x7f020067;
    public static final int back_button_selector = 0x7f020047;
    public static final int button02 = 0x7f02004c;
    public static final int score_button_radio = 0x7f0200a7;
    public static final int newcount_bg = 0x7f020096;
    public static final int pop_up_button01_on = 0x7f02009b;
    public static final int score_button_radio_on = 0x7f0200a8;
    public static final int exitdlg_button_yes = 0x7f02006b;
    public static final int exitdlg_button_no = 0x7f02006a;
    public static final int update_button_ok = 0x7f0200b4;
    public static final int update_button01_on = 0x7f0200b0;
    public static final int update_button02 = 0x7f0200b1;
    public static final int update_button02_on = 0x7f0200b2;
    public static final int icon_gift_5 = 0x7f020085;
    public static final int loading = 0x7f020092;
    public static final int loading_bg = 0x7f020093;
    public static final int pop_up_button02_on = 0x7f02009d;
    public static final int gift_default_icon = 0x7f02006c;
    public static final int ad_close = 0x7f020045;
    public static final int button_check = 0x7f020052;
    public static final int button_no = 0x7f020056;
    public static final int button_off = 0x7f020058;
    public static final int button_yes_on = 0x7f02005f;
    public static final int exitdlg_button_close = 0x7f020069;
    public static final int icon_gift = 0x7f020080;
    public static final int pop_up_button02 = 0x7f02009c;
    public static final int tips_bg = 0x7f0200ac;
    public static final int new_icon = 0x7f020095;
    public static final int top_recomand_bg = 0x7f0200ad;
    public static final int listview_arrow = 0x7f020091;
    public static final int icon_gift_3 = 0x7f020083;
    public static final int update_button01 = 0x7f0200af;
    public static final int button_close_ad = 0x7f020054;
    public static final int icon_people = 0x7f02008a;
    public static final int exit_text_selecter = 0x7f020068;
    public static final int icon_gift_4 = 0x7f020084;
    public static final int ad_close_on = 0x7f020046;
    public static final int update_background = 0x7f0200ae;
    public static final int update_button_cacel = 0x7f0200b3;
    public static final int button01_bg = 0x7f020049;
    public static final int button01_on = 0x7f02004b;
    public static final int list03_bg = 0x7f020090;
    public static final int button_yes = 0x7f02005e;
    public static final int button02_on = 0x7f02004d;
    public static final int button01_bg_on = 0x7f02004a;
    public static final int press_bg = 0x7f02009e;
    public static final int rate_bg = 0x7f02009f;
    public static final int score_button_star = 0x7f0200a9;
    public static final int button_check_on = 0x7f020053;
    public static final int button_return_on = 0x7f02005c;
    public static final int icon_gift_2 = 0x7f020082;
    public static final int icon_gift_9 = 0x7f020089;
    public static final int button_off_on = 0x7f020059;
    public static final int go = 0x7f02006d;
    public static final int button_return = 0x7f02005b;
    public static final int icon_gift_1 = 0x7f020081;
    public static final int icon_gift_6 = 0x7f020086;
    public static final int icon_gift_7 = 0x7f020087;
    public static final int icon_gift_8 = 0x7f020088;
    public static final int button_close_intersitialad = 0x7f020055;
    public static final int icon_star03 = 0x7f02008b;
    public static final int button01 = 0x7f020048;
    public static final int text_selecter = 0x7f0200ab;
    public static final int list02_bg = 0x7f02008f;
    public static final int pop_up_button01 = 0x7f02009a;
    public static final int button_no_on = 0x7f020057;
    public static final int button_ok_intersitialad = 0x7f02005a;
  }
  public static final class id {
    public static final int rate_star_img2 = 0x7f0c009b;
    public static final int lvGift = 0x7f0c0074;
    public static final int iv_gift_loading = 0x7f0c0075;
    public static final int noshowagain_layout = 0x7f0c009f;
    public static final int tipTextView = 0x7f0c00c6;
    public static final int icon = 0x7f0c0047;
    public static final int skip = 0x7f0c00a9;
    public static final int tips = 0x7f0c0073;
    public static final int noshowagain_tv = 0x7f0c00a1;
    public static final int newcount_tv = 0x7f0c010d;
    public static final int back = 0x7f0c0071;
    public static final int img = 0x7f0c00c5;
    public static final int close = 0x7f0c00b9;
    public static final int dialog_view = 0x7f0c00c4;
    public static final int dialogmessage = 0x7f0c0123;
    public static final int rate_star_img3 = 0x7f0c009c;
    public static final int title_layout = 0x7f0c0070;
    public static final int adview_img = 0x7f0c00a8;
    public static final int rate_star_img4 = 0x7f0c009d;
    public static final int app_info = 0x7f0c00bb;
    public static final int go = 0x7f0c00bc;
    public static final int gift = 0x7f0c010c;
    public static final int new_icon = 0x7f0c00ae;
    public static final int cancel = 0x7f0c010e;
    public static final int cancel_rate = 0x7f0c00a2;
    public static final int app_name = 0x7f0c00ba;
    public static final int rate_star_img5 = 0x7f0c009e;
    public static final int iv_gift_icon = 0x7f0c00ad;
    public static final int title = 0x7f0c0048;
    public static final int promotion_icon = 0x7f0c010b;
    public static final int tv_gift_title = 0x7f0c00af;
    public static final int noshowagain = 0x7f0c00a0;
    public static final int giftTitle = 0x7f0c0072;
    public static final int rate_star_img1 = 0x7f0c009a;
    public static final int negativeButton = 0x7f0c0124;
    public static final int positiveButton = 0x7f0c0125;
  }
  public static final class layout {
    public static final int exit_rate_layout = 0x7f040031;
    public static final int interstitialad_layout = 0x7f04003d;
    public static final int activity_gift = 0x7f04001a;
    public static final int flash_layout = 0x7f040033;
    public static final int loading_dialog = 0x7f04003f;
    public static final int grid_view_gift_item = 0x7f040037;
    public static final int rate_layout = 0x7f04005a;
    public static final int promotion_icon_layout = 0x7f040059;
    public static final int show_exit = 0x7f040061;
  }
  public static final class string {
    public static final int cancel = 0x7f060016;
    public static final int appturbo_promotion = 0x7f060015;
    public static final int content_tips = 0x7f060017;
    public static final int dlg_cancel = 0x7f060018;
    public static final int dlg_noshowagian = 0x7f060019;
    public static final int dlg_ok = 0x7f06001a;
    public static final int gift_name = 0x7f06001b;
    public static final int gift_title = 0x7f06001c;
    public static final int maylike = 0x7f06001d;
    public static final int quit = 0x7f06001e;
    public static final int rate_for_us = 0x7f06001f;
    public static final int rate_tips = 0x7f060020;
    public static final int view_detail = 0x7f06006a;
    public static final int yes = 0x7f060021;
  }
  public static final class style {
    public static final int Gift_Theme = 0x7f090075;
    public static final int loading_dialog = 0x7f09014b;
    public static final int sdw_white = 0x7f09014d;
    public static final int sdw_79351b = 0x7f09014c;
    public static final int system_dialog = 0x7f09014e;
    public static final int text_15_ffffff_sdw = 0x7f090150;
    public static final int text_15_666666_sdw = 0x7f09014f;
    public static final int text_18_ffffff = 0x7f090151;
  }
}
