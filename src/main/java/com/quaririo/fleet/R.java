package com.quaririo.fleet;

public final class R {
    private R() {}

    public static final class color {
        public static int ic_launcher_background = 2131034218;

        private color() {}
    }

    public static final class drawable {
        public static int gpsfleet_logo = 2131165339;
        public static int ic_app_logo = 2131165340;
        public static int ic_launcher_foreground = 2131165351;
        public static int ic_notification = 2131165359;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;

        private mipmap() {}
    }

    public static final class string {
        public static int alarm_abnormal_fuel = 2131755035;
        public static int alarm_abnormal_gps = 2131755036;
        public static int alarm_digital_sensor = 2131755037;
        public static int alarm_drive_4h = 2131755038;
        public static int alarm_engine_on_off = 2131755039;
        public static int alarm_gps_antenna = 2131755040;
        public static int alarm_group_device = 2131755041;
        public static int alarm_group_engine_power = 2131755042;
        public static int alarm_group_input = 2131755043;
        public static int alarm_group_speed = 2131755044;
        public static int alarm_group_station = 2131755045;
        public static int alarm_hash_accelerate = 2131755046;
        public static int alarm_hash_break = 2131755047;
        public static int alarm_power_on_off = 2131755048;
        public static int alarm_restrictzone_in_out = 2131755049;
        public static int alarm_speed_over = 2131755050;
        public static int alarm_speed_over_cloud = 2131755051;
        public static int alarm_speed_over_device = 2131755052;
        public static int alarm_station_in_out = 2131755053;
        public static int app_name = 2131755055;
        public static int btn_login = 2131755063;
        public static int btn_logout = 2131755064;
        public static int btn_mark_all_read = 2131755065;
        public static int btn_retry = 2131755066;
        public static int btn_search = 2131755067;
        public static int btn_view_map = 2131755068;
        public static int cd_edit_conditions = 2131755076;
        public static int cd_follow_vehicle = 2131755077;
        public static int cd_hide_password = 2131755078;
        public static int cd_license_not_swiped = 2131755079;
        public static int cd_license_swiped = 2131755080;
        public static int cd_no_gps_signal = 2131755081;
        public static int cd_search_conditions = 2131755082;
        public static int cd_select_layers = 2131755083;
        public static int cd_select_map_type = 2131755084;
        public static int cd_show_password = 2131755085;
        public static int cd_zoom_in = 2131755086;
        public static int cd_zoom_out = 2131755087;
        public static int error_empty_credentials = 2131755116;
        public static int error_invalid_credentials = 2131755118;
        public static int error_load_alarm_failed = 2131755119;
        public static int error_load_history_failed = 2131755120;
        public static int error_load_location_failed = 2131755121;
        public static int error_load_notifications_failed = 2131755122;
        public static int error_load_vehicles_failed = 2131755123;
        public static int error_login_failed = 2131755124;
        public static int error_no_internet = 2131755125;
        public static int error_save_alarm_failed = 2131755126;
        public static int error_session_expired = 2131755127;
        public static int format_distance_away = 2131755132;
        public static int format_distance_km = 2131755133;
        public static int format_sat_count = 2131755134;
        public static int format_seconds = 2131755135;
        public static int format_speed_kmh = 2131755136;
        public static int format_unread_count = 2131755137;
        public static int format_vehicle_count = 2131755138;
        public static int gcm_defaultSenderId = 2131755139;
        public static int google_api_key = 2131755140;
        public static int google_app_id = 2131755141;
        public static int google_crash_reporting_api_key = 2131755142;
        public static int google_maps_api_key = 2131755143;
        public static int google_storage_bucket = 2131755144;
        public static int heading_east = 2131755145;
        public static int heading_north = 2131755146;
        public static int heading_northeast = 2131755147;
        public static int heading_northwest = 2131755148;
        public static int heading_south = 2131755149;
        public static int heading_southeast = 2131755150;
        public static int heading_southwest = 2131755151;
        public static int heading_west = 2131755152;
        public static int hint_search_plate = 2131755154;
        public static int label_address = 2131755159;
        public static int label_all = 2131755160;
        public static int label_all_groups = 2131755161;
        public static int label_all_read = 2131755162;
        public static int label_coordinates = 2131755163;
        public static int label_direction = 2131755164;
        public static int label_distance = 2131755165;
        public static int label_driver = 2131755166;
        public static int label_forbidden_zones = 2131755167;
        public static int label_from = 2131755168;
        public static int label_fuel = 2131755169;
        public static int label_geocoding = 2131755170;
        public static int label_gps_time = 2131755171;
        public static int label_group = 2131755172;
        public static int label_group_prefix = 2131755173;
        public static int label_idle_time = 2131755174;
        public static int label_license = 2131755175;
        public static int label_loading = 2131755176;
        public static int label_location_access = 2131755177;
        public static int label_map = 2131755178;
        public static int label_map_hybrid = 2131755179;
        public static int label_map_normal = 2131755180;
        public static int label_map_satellite = 2131755181;
        public static int label_navigate_to = 2131755182;
        public static int label_no_history = 2131755183;
        public static int label_no_history_yet = 2131755184;
        public static int label_no_notifications = 2131755185;
        public static int label_no_vehicle = 2131755186;
        public static int label_park_time = 2131755187;
        public static int label_password = 2131755188;
        public static int label_pois = 2131755189;
        public static int label_position = 2131755190;
        public static int label_push_notification = 2131755191;
        public static int label_received_time = 2131755192;
        public static int label_refresh_interval = 2131755193;
        public static int label_run_time = 2131755194;
        public static int label_satellites = 2131755195;
        public static int label_select_vehicle = 2131755196;
        public static int label_speed = 2131755197;
        public static int label_stations = 2131755198;
        public static int label_status = 2131755199;
        public static int label_tap_marker = 2131755200;
        public static int label_tap_pin = 2131755201;
        public static int label_to = 2131755202;
        public static int label_update = 2131755203;
        public static int label_username = 2131755204;
        public static int label_vehicle = 2131755205;
        public static int label_vehicle_prefix = 2131755206;
        public static int login_subtitle = 2131755207;
        public static int msg_offline = 2131755302;
        public static int notification_channel_id = 2131755367;
        public static int notification_channel_name = 2131755368;
        public static int project_id = 2131755376;
        public static int section_alarm_types = 2131755383;
        public static int section_data_update = 2131755384;
        public static int section_permissions = 2131755385;
        public static int status_idle = 2131755390;
        public static int status_no_gps = 2131755391;
        public static int status_offline = 2131755392;
        public static int status_park = 2131755393;
        public static int status_run = 2131755394;
        public static int subtitle_location_access = 2131755395;
        public static int subtitle_push_notification = 2131755396;
        public static int subtitle_refresh_interval = 2131755397;
        public static int tab_history = 2131755400;
        public static int tab_notifications = 2131755401;
        public static int tab_settings = 2131755402;
        public static int tab_tracking = 2131755403;
        public static int title_history = 2131755405;
        public static int title_notifications = 2131755406;
        public static int title_settings = 2131755407;
        public static int title_tracking = 2131755408;
        public static int tooltip_follow_vehicle = 2131755410;

        private string() {}
    }

    public static final class style {
        public static int Theme_GpsFleetApp = 2131821098;

        private style() {}
    }

    public static final class xml {
        public static int network_security_config = 2131951616;

        private xml() {}
    }
}
