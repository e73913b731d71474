package androidx.coordinatorlayout;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130903359;
        public static final int keylines = 2130903642;
        public static final int layout_anchor = 2130903655;
        public static final int layout_anchorGravity = 2130903656;
        public static final int layout_behavior = 2130903657;
        public static final int layout_dodgeInsetEdges = 2130903702;
        public static final int layout_insetEdge = 2130903714;
        public static final int layout_keyline = 2130903715;
        public static final int statusBarBackground = 2130904027;

        private attr() {
        }
    }

    public static final class id {
        public static final int bottom = 2131230810;
        public static final int end = 2131230888;
        public static final int left = 2131230962;
        public static final int none = 2131231051;
        public static final int right = 2131231103;
        public static final int start = 2131231159;
        public static final int top = 2131231208;

        private id() {
        }
    }

    public static final class style {
        public static final int Widget_Support_CoordinatorLayout = 2131887211;

        private style() {
        }
    }

    public static final class styleable {
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout = {2130903642, 2130904027};
        public static final int[] CoordinatorLayout_Layout = {16842931, 2130903655, 2130903656, 2130903657, 2130903702, 2130903714, 2130903715};

        private styleable() {
        }
    }
}
