package com.app.microtutorials;

public final class R {
  private R() {}

  public static final class color {
    public static int black=2131099682;
    public static int ic_launcher_background=2131099776;
    public static int purple_200=2131100308;
    public static int purple_500=2131100309;
    public static int purple_700=2131100310;
    public static int teal_200=2131100323;
    public static int teal_700=2131100324;
    public static int white=2131100329;

    private color() {}
  }

  public static final class dimen {
    public static int activity_horizontal_margin=2131165265;
    public static int activity_vertical_margin=2131165266;
    public static int vdo_media_button_height=2131165932;
    public static int vdo_media_button_width=2131165933;

    private dimen() {}
  }

  public static final class drawable {
    public static int baseline_cancel_24=2131230846;
    public static int edge_1=2131230883;
    public static int edge_2=2131230884;
    public static int edge_3=2131230885;
    public static int ic_account=2131230970;
    public static int ic_closed_caption_white_24dp=2131231000;
    public static int ic_download=2131231002;
    public static int ic_fullscreen_white_24dp=2131231013;
    public static int ic_home=2131231015;
    public static int ic_launcher_background=2131231017;
    public static int ic_launcher_foreground=2131231018;
    public static int ic_my_courses=2131231029;
    public static int ic_notif_icon=2131231030;
    public static int ic_pdf=2131231040;
    public static int ic_play_arrow_white_48dp=2131231042;
    public static int ic_visibility=2131231052;
    public static int ic_visibility_off=2131231053;
    public static int icon_back_arrow=2131231055;
    public static int icon_back_button=2131231056;
    public static int icon_category=2131231057;
    public static int icon_email=2131231058;
    public static int icon_password=2131231059;
    public static int icon_person=2131231060;
    public static int icon_phone=2131231061;
    public static int icon_uni=2131231062;
    public static int icon_welcome=2131231063;
    public static int illustration_1=2131231064;
    public static int illustration_2=2131231065;
    public static int illustration_3=2131231066;
    public static int illustration_forgot_password=2131231067;
    public static int main_logo=2131231082;
    public static int wait_svgrepo_com=2131231150;
    public static int watermark_bg=2131231151;

    private drawable() {}
  }

  public static final class id {
    public static int container=2131361936;
    public static int pdfView=2131362236;
    public static int player_control_view=2131362240;
    public static int player_view=2131362241;
    public static int progressBar=2131362246;
    public static int tvWatermark=2131362406;
    public static int vdo_control_panel=2131362433;
    public static int vdo_controller_bg=2131362434;
    public static int vdo_duration=2131362435;
    public static int vdo_error=2131362437;
    public static int vdo_error_text=2131362438;
    public static int vdo_ffwd=2131362440;
    public static int vdo_loader=2131362441;
    public static int vdo_pause=2131362442;
    public static int vdo_play=2131362443;
    public static int vdo_player_fragment=2131362445;
    public static int vdo_position=2131362446;
    public static int vdo_rewind=2131362448;
    public static int vdo_seekbar=2131362451;
    public static int vdo_speed=2131362452;

    private id() {}
  }

  public static final class layout {
    public static int activity_main=2131558429;
    public static int activity_video=2131558430;
    public static int fragment_pdf=2131558461;
    public static int fragment_vdo=2131558462;
    public static int micro_player_controls=2131558484;
    public static int vdo_control_view=2131558538;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_launcher=2131689472;
    public static int ic_launcher_foreground=2131689473;
    public static int ic_launcher_round=2131689474;

    private mipmap() {}
  }

  public static final class raw {
    public static int waiting=2131820545;

    private raw() {}
  }

  public static final class string {
    public static int app_name=2131886109;
    public static int com_google_firebase_crashlytics_mapping_file_id=2131886131;
    public static int default_web_client_id=2131886155;
    public static int download_notification_channel_name=2131886156;
    public static int firebase_database_url=2131886227;
    public static int gcm_defaultSenderId=2131886228;
    public static int google_api_key=2131886232;
    public static int google_app_id=2131886233;
    public static int google_crash_reporting_api_key=2131886234;
    public static int google_storage_bucket=2131886235;
    public static int password_reset_message=2131886346;
    public static int project_id=2131886352;

    private string() {}
  }

  public static final class style {
    public static int Theme_MicroTutorials=2131952272;
    public static int VdoMediaButton=2131952384;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules=2132082688;
    public static int data_extraction_rules=2132082690;

    private xml() {}
  }
}
