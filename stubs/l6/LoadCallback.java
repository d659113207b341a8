/* Part of the SimpleCropView replacement: the load callback, told when the image can't be loaded. */
package l6;

public interface LoadCallback {
    /**
     * No onSuccess, unlike SimpleCropView's LoadCallback.
     */
    void onError(Throwable throwable);
}
