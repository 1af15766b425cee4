/*
 * Every createSocket overload delegates to a factory from a TLSv1.2 SSLContext and passes the new
 * socket through tls; cipher suites come straight from that factory.
 */
package com.elnenex.ittraining.tablet.api

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * Creates sockets with TLS 1.2 enabled, which Android before API 22 supports but leaves off.
 */
class TlsSocketFactory : SSLSocketFactory() {

    /**
     * Null key managers, trust managers and random source make init use the platform defaults.
     */
    private val delegate: SSLSocketFactory = SSLContext.getInstance("TLSv1.2").apply { init(null, null, null) }.socketFactory

    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

    /**
     * Wraps the already connected socket s; autoClose says whether closing the result closes s
     * too.
     */
    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean) = tls(delegate.createSocket(s, host, port, autoClose))

    override fun createSocket(host: String, port: Int) = tls(delegate.createSocket(host, port))

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int) = tls(delegate.createSocket(host, port, localHost, localPort))

    override fun createSocket(host: InetAddress, port: Int) = tls(delegate.createSocket(host, port))

    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int) = tls(delegate.createSocket(address, port, localAddress, localPort))

    /**
     * An SSLSocket gets TLSv1.2 as its one enabled protocol, which turns older versions off; any
     * other socket is returned untouched.
     */
    private fun tls(socket: Socket): Socket {
        (socket as? SSLSocket)?.enabledProtocols = arrayOf("TLSv1.2")
        return socket
    }
}
