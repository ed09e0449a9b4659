/*
 * Immutable value holding a Uri plus a nullable name and a nullable MIME type, with equality and
 * hash code covering all three fields so equal instances match in sets and maps.
 */
package app.media;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class ExternalSubtitle {
	public final Uri uri;
	public final String name;
	public final String mimeType;

	public ExternalSubtitle(Uri uri, String name, String mimeType) {
		Intrinsics.checkNotNullParameter(uri, "uri");
		this.uri = uri;
		this.name = name;
		this.mimeType = mimeType;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof ExternalSubtitle)) return false;
		ExternalSubtitle o = (ExternalSubtitle) other;
		if (!Intrinsics.areEqual(uri, o.uri)) return false;
		if (!Intrinsics.areEqual(name, o.name)) return false;
		return Intrinsics.areEqual(mimeType, o.mimeType);
	}

	@Override
	public final int hashCode() {
		// With a null name and mimeType the result is uri.hashCode() * 961, since each null field
		// adds 0 before its multiply by 31.
		int result = uri.hashCode() * 31;
		result = (result + (name == null ? 0 : name.hashCode())) * 31;
		return (mimeType == null ? 0 : mimeType.hashCode()) + result;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder("ExtSub(uri=");
		sb.append(uri);
		sb.append(", name=");
		sb.append(name);
		sb.append(", mime=");
		return sb.append(mimeType).append(")").toString();
	}
}
