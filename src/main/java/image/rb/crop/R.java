package image.rb.crop;

public final class R {
    public static final class color {
        public static final int button_normal_bg=0x7f080042;
        public static final int button_select_bg=0x7f080043;
        public static final int button_text_color=0x7f080041;
        public static final int shadow_color=0x7f080044;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f09006d;
        public static final int activity_vertical_margin=0x7f09006e;
    }
    public static final class drawable {
        public static final int bank=0x7f02005b;
        public static final int btn_crop_operator=0x7f02005f;
        public static final int btn_crop_pressed=0x7f020060;
        public static final int camera_crop_height=0x7f020067;
        public static final int camera_crop_width=0x7f020068;
        public static final int cancel=0x7f02006a;
        public static final int card_normal=0x7f02006b;
        public static final int card_pressed=0x7f02006c;
        public static final int card_selector=0x7f02006d;
        public static final int ic_action_rotate_left_press=0x7f0200e0;
        public static final int ic_action_rotate_left_white=0x7f0200e1;
        public static final int ic_action_rotate_right_press=0x7f0200e2;
        public static final int ic_action_rotate_right_white=0x7f0200e3;
        public static final int ic_launcher=0x7f0200e5;
        public static final int ic_left=0x7f0200e6;
        public static final int ic_right=0x7f0200eb;
        public static final int indicator_autocrop=0x7f0200f5;
        public static final int rotate_left_selector=0x7f020117;
        public static final int rotate_right_selector=0x7f020118;
        public static final int save=0x7f02011a;
        public static final int selector_crop_button=0x7f02011c;
    }
    public static final class id {
        public static final int discard=0x7f0b010c;
        public static final int image=0x7f0b0065;
        public static final int rotateLeft=0x7f0b010d;
        public static final int rotateRight=0x7f0b010e;
        public static final int save=0x7f0b010f;
    }
    public static final class layout {
        public static final int activity_main=0x7f04001b;
        public static final int cropimage=0x7f040024;
        public static final int main=0x7f04002e;
    }
    public static final class string {
        public static final int action_settings=0x7f0c0016;
        public static final int app_name=0x7f0c0014;
        public static final int cancel=0x7f0c0017;
        public static final int hello_world=0x7f0c0015;
        public static final int no_storage_card=0x7f0c001b;
        public static final int not_enough_space=0x7f0c001c;
        public static final int preparing_card=0x7f0c001a;
        public static final int save=0x7f0c0018;
        public static final int saving_image=0x7f0c0019;
    }
    public static final class style {
        public static final int CropButton=0x7f0d014c;
    }
}
