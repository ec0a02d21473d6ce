// Replacement of the androidx.databinding runtime's R class, written from the callers: the app's own dataBinding id.
package androidx.databinding.library;

public final class R {
    public static final class id {
        public static final int dataBinding = com.weldeto.haitangjiaoyou.R.id.dataBinding;
    }
}
