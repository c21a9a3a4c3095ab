/*
 * Assembles the long link on the device from the prefix, with path "/" and the link, apn and ibi
 * query parameters. Android or iOS parameters that were not set are left out.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

/**
 * Stand-in for a Firebase dynamic link: the long form, the domain prefix with the deep link, the
 * Android package and the iOS bundle id as query parameters.
 */
public class DynamicLink {

    private final Uri mUri;

    private DynamicLink(Uri uri) {
        mUri = uri;
    }

    public Uri getUri() {
        return mUri;
    }

    public static class Builder {
        private Uri mLink;
        private String mDomainUriPrefix;
        private AndroidParameters mAndroidParameters;
        private IosParameters mIosParameters;

        public Builder setLink(Uri link) {
            mLink = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            mDomainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters parameters) {
            mAndroidParameters = parameters;
            return this;
        }

        public Builder setIosParameters(IosParameters parameters) {
            mIosParameters = parameters;
            return this;
        }

        public DynamicLink buildDynamicLink() {
            Uri.Builder uri = Uri.parse(mDomainUriPrefix).buildUpon().path("/")
                    .appendQueryParameter("link", mLink.toString());
            if (mAndroidParameters != null) {
                uri.appendQueryParameter("apn", mAndroidParameters.mPackageName);
            }
            if (mIosParameters != null) {
                uri.appendQueryParameter("ibi", mIosParameters.mBundleId);
            }
            return new DynamicLink(uri.build());
        }
    }

    public static class AndroidParameters {
        private final String mPackageName;

        private AndroidParameters(String packageName) {
            mPackageName = packageName;
        }

        public static class Builder {
            private final String mPackageName;

            public Builder(String packageName) {
                mPackageName = packageName;
            }

            public AndroidParameters build() {
                return new AndroidParameters(mPackageName);
            }
        }
    }

    public static class IosParameters {
        private final String mBundleId;

        private IosParameters(String bundleId) {
            mBundleId = bundleId;
        }

        public static class Builder {
            private final String mBundleId;

            public Builder(String bundleId) {
                mBundleId = bundleId;
            }

            public IosParameters build() {
                return new IosParameters(mBundleId);
            }
        }
    }
}
