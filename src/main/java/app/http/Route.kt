/*
 * Holds the address, proxy and socket address for one connection target; equality and hashing
 * compare all three, so routes equal in every part can key hash-based collections.
 */
package app.http

import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Address

/**
 * A route: the address, the proxy and the socket address to connect to. Immutable.
 */
public class Route(
  address: Address,
  proxy: Proxy,
  socketAddress: InetSocketAddress,
) {
  @get:JvmName("address") public val address: Address = address

  @get:JvmName("proxy") public val proxy: Proxy = proxy

  @get:JvmName("socketAddress") public val socketAddress: InetSocketAddress = socketAddress

  override fun equals(other: Any?): Boolean =
    (other is Route &&
      other.address == address && other.proxy == proxy && other.socketAddress == socketAddress)

  override fun hashCode(): Int {
    var result = 17
    result = 31 * result + address.hashCode()
    result = 31 * result + proxy.hashCode()
    result = 31 * result + socketAddress.hashCode()
    return result
  }

  /**
   * Only the socket address is printed, so unequal routes sharing it print the same text.
   */
  override fun toString(): String = "Route{$socketAddress}"
}
