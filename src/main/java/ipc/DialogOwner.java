package ipc;

import android.os.IInterface;

/** The remote service interface ServiceProxy speaks for. */
public interface DialogOwner extends IInterface {
}
