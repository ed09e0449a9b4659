/*
 * List row wrapping one Folder; equality, hashing and text all delegate to it, so two rows are
 * equal exactly when their folders are.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class FolderItem extends ListRow {
    public final Folder folder;

    public FolderItem(Folder folder) {
        super();
        this.folder = folder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof FolderItem ? Intrinsics.areEqual(this.folder, ((FolderItem) obj).folder) : false;
    }

    @Override
    public final int hashCode() {
        return this.folder.hashCode();
    }

    @Override
    public final String toString() {
        return "F(f=" + this.folder + ")";
    }
}
