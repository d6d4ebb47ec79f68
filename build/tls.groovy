// Test TLS material, run by gmavenplus at generate-test-resources (bindings: project, log).
// target/tls/server.p12   key pair + self-signed certificate, SANs = the names in stubs/hosts
// target/tls/truststore.p12   the JDK's cacerts + that certificate: -Djavax.net.ssl.trustStore of the test JVM
File hosts = new File(project.basedir, 'stubs/hosts')
File dir = new File(project.build.directory, 'tls')
File server = new File(dir, 'server.p12'), trust = new File(dir, 'truststore.p12'), cer = new File(dir, 'server.cer')
if (trust.file && trust.lastModified() > hosts.lastModified() && server.file) { log.info("tls: up to date"); return }
def names = new LinkedHashSet<String>()
hosts.eachLine('UTF-8') { String l ->
    def f = l.replaceAll(/#.*/, '').trim().split(/\s+/)
    if (f.length > 1) f[1..-1].each { if (it != 'localhost') names << it }
}
if (!names) throw new IllegalStateException("no host names in ${hosts}")
dir.deleteDir(); dir.mkdirs()
String keytool = new File(System.getProperty('java.home'), 'bin/keytool').path
def run = { List<String> args ->
    def p = new ProcessBuilder(([keytool] + args).collect { it.toString() }).redirectErrorStream(true).start()
    String out = p.inputStream.getText('UTF-8')
    if (p.waitFor() != 0) throw new IllegalStateException("keytool ${args}: ${out}")
}
String san = 'SAN=' + (names.collect { "dns:${it}" } + ['ip:127.0.0.1']).join(',')
run(['-genkeypair', '-alias', 'server', '-keyalg', 'RSA', '-keysize', '2048', '-sigalg', 'SHA256withRSA',
     '-dname', "CN=${names[0]}", '-ext', san, '-validity', '3650',
     '-keystore', server.path, '-storetype', 'PKCS12', '-storepass', 'changeit', '-keypass', 'changeit'])
run(['-exportcert', '-alias', 'server', '-keystore', server.path, '-storepass', 'changeit', '-file', cer.path])
// the JDK's own CAs + the test certificate: -Djavax.net.ssl.trustStore replaces cacerts for the whole test JVM,
// and anything else that talks TLS there (e.g. Robolectric fetching an android-all jar itself) still needs them
File cacerts = new File(System.getProperty('java.home'), 'lib/security/cacerts')
if (cacerts.file) run(['-importkeystore', '-noprompt', '-srckeystore', cacerts.path, '-srcstorepass', 'changeit',
                       '-destkeystore', trust.path, '-deststoretype', 'PKCS12', '-deststorepass', 'changeit'])
run(['-importcert', '-noprompt', '-alias', 'stand-in-server', '-file', cer.path,
     '-keystore', trust.path, '-storetype', 'PKCS12', '-storepass', 'changeit'])
log.info("tls: ${server.name} + ${trust.name} for ${names}")
