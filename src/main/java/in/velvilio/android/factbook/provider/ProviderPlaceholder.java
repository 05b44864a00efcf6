/*
 * Declares an empty final class in the provider package.
 */
package in.velvilio.android.factbook.provider;

public final class ProviderPlaceholder {
}
