package me.bakumon.library;

public final class R {
    private R() {}

    public static final class anim {
        /**
         * Bulletin中的View进入的动画
         */
        public static final int bulletin_item_enter = 0x7f01001a;
        /**
         * Bulletin中的View离开的动画
         */
        public static final int bulletin_item_leave = 0x7f01001b;

        private anim() {}
    }

    public static final class attr {
        /**
         * Bulletin中的View进入的动画
         */
        public static final int bulletinEnterAnim = 0x7f040088;
        /**
         * Bulletin中的View切换时间间隔
         */
        public static final int bulletinInterval = 0x7f040089;
        /**
         * Bulletin中的View离开的动画
         */
        public static final int bulletinLeaveAnim = 0x7f04008a;

        private attr() {}
    }

    public static final class drawable {
        /**
         * 简易样式的Item的Background
         */
        public static final int simple_item_shape_bg = 0x7f0801fd;
        public static final int icon_notice = 0x7f080122;

        private drawable() {}
    }

    public static final class id {
        /**
         * 简易样式的Item的图片
         */
        public static final int iv_image = 0x7f0901d9;
        /**
         * 简易样式的Item的公告内容
         */
        public static final int tv_content = 0x7f090493;

        private id() {}
    }

    public static final class layout {
        /**
         * 简易样式的Item的布局
         */
        public static final int simple_item = 0x7f0c0134;

        private layout() {}
    }

    public static final class string {
        public static final int app_name = 0x7f120026;

        private string() {}
    }

    public static final class styleable {
        /**
         * Bulletin中的View进入的动画
         */
        public static final int BulletinView_bulletinEnterAnim = 0;
        /**
         * Bulletin中的View切换时间间隔
         */
        public static final int BulletinView_bulletinInterval = 1;
        /**
         * Bulletin中的View离开的动画
         */
        public static final int BulletinView_bulletinLeaveAnim = 2;
        public static final int[] BulletinView = {
                0x7f040088, 0x7f040089, 0x7f04008a
        };

        private styleable() {}
    }
}
