// Stand-in for strongSwan's local certificate key store provider: an empty security Provider (no key store is needed here).
package org.strongswan.android.security

import java.security.Provider

class LocalCertificateKeyStoreProvider :
    Provider("LocalCertificateKeyStoreProvider", 1.0, "Stand-in local certificate key store")
