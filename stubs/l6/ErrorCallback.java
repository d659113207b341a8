/* Part of the SimpleCropView replacement: the save callback, told when the cropped image can't be saved. */
package l6;

public interface ErrorCallback {
    void onError(Throwable throwable);
}
