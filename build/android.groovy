// Android build steps Maven lacks, run by gmavenplus-plugin (goal execute) at generate-sources.
// Bindings from gmavenplus: project (MavenProject), session (MavenSession), log.
//  0. compiles src/main/java less build/not-compiled.txt, with stubs/libs (and stubs/server for the tests)
//  1. puts every AAR's classes.jar (+ libs/*.jar) on the compile/test class path
//  2. merges app res/ + every runtime AAR's res/ with Debian's aapt (v1) into
//     target/generated-sources/aapt/**/R.java (app package + each library package) and target/resources.ap_
//  3. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.*

long t0 = System.currentTimeMillis()
def lap = { String what -> log.info("android: ${what} (${System.currentTimeMillis() - t0} ms)") }
File build = new File(project.build.directory)
File base = project.basedir
def prop = { String k -> session.userProperties.getProperty(k) ?: project.properties.getProperty(k) }  // -Dk=v wins
String aaptExe = prop('android.aapt') ?: 'aapt'
File fwRes = new File(prop('android.framework.res'))

// ---------------------------------------------------------------- 0. sources
// kotlinc and javac compile a copy of src/main/java less the files named in build/not-compiled.txt
// (a path relative to src/main/java a line, or dir/** for a whole folder; # starts a comment),
// together with the library stand-ins in stubs/libs; stubs/server is compiled with the tests.
File javaSrc = new File(base, 'src/main/java'), appSrc = new File(build, 'app-src')
def left = new File(base, 'build/not-compiled.txt').readLines('UTF-8')*.replaceAll(/#.*/, '')*.trim().findAll()
def leftOut = { String rel -> left.any { it.endsWith('/**') ? rel.startsWith(it[0..-3]) : rel == it } }
appSrc.deleteDir()
int kept = 0
javaSrc.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    String rel = javaSrc.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, (char) '/')
    if (leftOut(rel)) return
    File t = new File(appSrc, rel); t.parentFile.mkdirs(); t.bytes = f.bytes; kept++
}
project.compileSourceRoots.remove(javaSrc.path)
project.addCompileSourceRoot(appSrc.path)
project.addCompileSourceRoot(new File(base, 'stubs/libs').path)
project.addTestCompileSourceRoot(new File(base, 'stubs/server').path)
lap("${kept} source files of src/main/java compiled, ${left.size()} lines in build/not-compiled.txt")

// ---------------------------------------------------------------- 1. class path
def aars = project.artifacts.findAll { it.type == 'aar' }          // Maven's resolution order
Map<Object, File> aarFile = aars.collectEntries { [(it): it.file] }
def handler = new DefaultArtifactHandler('aar')
handler.addedToClasspath = true
handler.language = 'java'
File clsRoot = new File(build, 'aar-classes')
aars.each { a ->
    File jar = new File(clsRoot, "${a.groupId}/${a.artifactId}-${a.version}.jar")
    File src = aarFile[a]
    if (!jar.exists() || jar.lastModified() < src.lastModified()) {
        jar.parentFile.mkdirs()
        new ZipFile(src).withCloseable { z ->
            def inner = z.entries().toList().findAll {
                it.name == 'classes.jar' || (it.name.startsWith('libs/') && it.name.endsWith('.jar'))
            }
            if (inner.size() == 1) {
                jar.withOutputStream { it << z.getInputStream(inner[0]) }
            } else if (inner) {                                       // e.g. emoji2: libs/repackaged.jar
                def seen = new HashSet<String>()
                new ZipOutputStream(jar.newOutputStream()).withCloseable { out ->
                    inner.each { ie ->
                        new ZipInputStream(z.getInputStream(ie)).withCloseable { zin ->
                            for (def e = zin.nextEntry; e != null; e = zin.nextEntry) {
                                if (e.directory || !seen.add(e.name)) continue
                                out.putNextEntry(new ZipEntry(e.name)); out << zin; out.closeEntry()
                            }
                        }
                    }
                }
            }
        }
    }
    if (jar.exists()) { a.file = jar; a.artifactHandler = handler }
}
lap("${aars.size()} AARs, their classes put on the class path")

// ---------------------------------------------------------------- 2. resources
File work = new File(build, 'aapt'); work.deleteDir(); work.mkdirs()
File gen = new File(build, 'generated-sources/aapt'); gen.deleteDir(); gen.mkdirs()
project.addCompileSourceRoot(gen.path)
File manifest = new File(base, 'src/main/AndroidManifest.xml')
String appPkg = (manifest.getText('UTF-8') =~ /package="([^"]+)"/)[0][1]

def copyTree = { File from, File to, boolean overwrite ->
    if (!from.directory) return
    from.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        File t = new File(to, from.toPath().relativize(f.toPath()).toString())
        if (overwrite || !t.exists()) { t.parentFile.mkdirs(); t.bytes = f.bytes }
    }
}
def unzip = { File zip, File to, Closure<Boolean> want ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            if (!e.directory && want(e.name)) {
                File t = new File(to, e.name); t.parentFile.mkdirs()
                t.withOutputStream { it << z.getInputStream(e) }
            }
        }
    }
}

// app res; aapt v1 knows no 'navigation' type: compile res/navigation*/ as res/xml*/ and add an
// R.navigation class with the same ids afterwards (NavInflater only calls getXml(id))
File appRes = new File(work, 'app-res')
copyTree(new File(base, 'src/main/res'), appRes, true)
def navNames = new TreeSet<String>()
(appRes.listFiles() ?: []).findAll { it.directory && it.name ==~ /navigation(-.*)?/ }.each { nd ->
    File xd = new File(appRes, 'xml' + nd.name.substring('navigation'.length()))
    xd.mkdirs()
    nd.listFiles().each { f ->
        File t = new File(xd, f.name)
        if (t.exists()) throw new IllegalStateException("res: ${f.name} is in both navigation and xml")
        f.renameTo(t); navNames << f.name.replaceAll(/\.xml$/, '')
    }
    nd.delete()
}
File assets = new File(work, 'assets'); assets.mkdirs()         // aapt v1 takes a single -A
copyTree(new File(base, 'src/main/assets'), assets, true)

List<File> resDirs = [appRes]
Map<String, Set<String>> libSymbols = new TreeMap<>()          // library package -> "type name" from its R.txt
aars.findAll { it.scope in ['compile', 'runtime'] }.eachWithIndex { a, i ->
    File d = new File(work, String.format('libs/%03d-%s-%s', i, a.artifactId, a.version))
    unzip(aarFile[a], d) { String n -> n in ['AndroidManifest.xml', 'R.txt'] || n.startsWith('res/') || n.startsWith('assets/') }
    File res = new File(d, 'res')
    if (res.directory && res.list().length > 0) resDirs << res
    File rTxt = new File(d, 'R.txt')
    if (rTxt.file && rTxt.length() > 0) {
        def m = new File(d, 'AndroidManifest.xml').getText('UTF-8') =~ /package="([^"]+)"/
        if (m.find() && m.group(1) != appPkg) {
            def keys = libSymbols.computeIfAbsent(m.group(1)) { new LinkedHashSet<String>() }
            rTxt.eachLine('UTF-8') { String l -> def p = l.split(' '); if (p.length >= 3) keys << p[1] + ' ' + p[2] }
        }
    }
    copyTree(new File(d, 'assets'), assets, false)
}

// Rewrite what aapt2 accepts and aapt v1 does not, in every res dir:
//  <macro name="x">v</macro> + @macro/x (material >= 1.6): inline the value
//  <id name="x"/> in values (AGP 7+): <item type="id" name="x"/>
//  <attr name="android:x" format="..."/> inside declare-styleable (constraintlayout): drop format
//  the same <attr> twice in one declare-styleable: keep the first
//  @navigation/ references: @xml/
//  <dimen name="x">30%</dimen> (material): <item type="dimen" format="fraction" name="x">30%</item>
//  ="@id/x" in layouts etc. (a forward reference, fine for aapt2): ="@+id/x"
def macros = [:]
def macroRe = ~/(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>\s*/
resDirs.each { r ->
    r.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (f.parentFile.name.startsWith('values') && f.name.endsWith('.xml')) {
            String t = f.getText('UTF-8')
            if (t.contains('<macro')) {
                t.findAll(macroRe) { all, n, v -> macros[n] = v.trim() }
                f.setText(t.replaceAll(macroRe, ''), 'UTF-8')
            }
        }
    }
}
def expand = { String v -> int k = 0; while (v.contains('@macro/') && k++ < 10) { v = v.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros[n] ?: all } }; v }
def styleableRe = ~/(?s)<declare-styleable\b[^>]*>.*?<\/declare-styleable>/
def attrTagRe = ~/(?s)<attr\b[^>]*?name="([^"]+)"[^>]*?(\/>|>.*?<\/attr>)/
int fixed = 0
resDirs.each { r ->
    r.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (!f.name.endsWith('.xml')) return
        String t = f.getText('UTF-8'), o = t
        if (t.contains('@macro/')) t = expand(t)
        if (t.contains('@navigation/')) t = t.replace('@navigation/', '@xml/')
        if (!f.parentFile.name.startsWith('values')) {
            if (t.contains('"@id/')) t = t.replace('"@id/', '"@+id/')
        } else {
            t = t.replaceAll(/<dimen(\s[^>]*)>\s*(-?[0-9.]+%p?)\s*<\/dimen>/, '<item type="dimen" format="fraction"$1>$2</item>')
            t = t.replaceAll(/<id(\s[^>]*?)\/>/, '<item type="id"$1/>').replaceAll(/<id(\s[^>]*?)>(.*?)<\/id>/, '<item type="id"$1>$2</item>')
            if (t.contains('<declare-styleable')) {
                t = t.replaceAll(styleableRe) { String block ->
                    def names = new HashSet<String>()
                    block.replaceAll(attrTagRe) { List g ->
                        String tag = g[0], n = g[1]
                        if (!names.add(n)) return ''
                        n.startsWith('android:') ? tag.replaceAll(/\s+format="[^"]*"/, '') : tag
                    }
                }
            }
        }
        if (t != o) { f.setText(t, 'UTF-8'); fixed++ }
    }
}
lap("${macros.size()} macros inlined, ${fixed} res files rewritten for aapt v1")

// aapt -I wants a zip holding resources.arsc: zip an unpacked android-all's table if given a directory
File fwApk = fwRes
if (fwRes.directory) {
    fwApk = new File(work, 'framework.apk')
    new ZipOutputStream(fwApk.newOutputStream()).withCloseable { out ->
        ['AndroidManifest.xml', 'resources.arsc'].each { n ->
            byte[] b = new File(fwRes, n).bytes
            def e = new ZipEntry(n); e.method = ZipEntry.STORED; e.size = b.length; e.compressedSize = b.length
            def crc = new CRC32(); crc.update(b); e.crc = crc.value
            out.putNextEntry(e); out.write(b); out.closeEntry()
        }
    }
}

File apk = new File(build, 'resources.ap_')
List<String> cmd = [aaptExe, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
                    '-M', manifest.path]
resDirs.each { cmd += ['-S', it.path] }                           // leftmost wins on conflicts
cmd += ['-A', assets.path, '-I', fwApk.path, '-J', gen.path, '-F', apk.path, '--output-text-symbols', work.path]
String extraPkgs = prop('android.extraPackages')                  // app-code packages that use the app's R
if (extraPkgs?.trim()) cmd += ['--extra-packages', extraPkgs.trim()]
new File(work, 'aapt-command.txt').text = cmd.collect { it.startsWith('-') ? ' \\\n  ' + it : ' ' + it }.join('').trim() + '\n'
def proc
try { proc = new ProcessBuilder(cmd).redirectErrorStream(true).start() }
catch (IOException e) { throw new IllegalStateException("cannot run ${aaptExe}: install Debian's aapt (apt-get install aapt)", e) }
String out = proc.inputStream.getText('UTF-8')
int rc = proc.waitFor()
if (rc != 0) { log.error(out); throw new IllegalStateException("aapt failed (exit ${rc}); command in ${work}/aapt-command.txt") }
if (out.trim()) log.warn(out.trim())
lap('aapt done')

if (navNames) ([appPkg] + (extraPkgs?.trim() ? extraPkgs.trim().split(':') as List : [])).each { String pkg ->
    File rJava = new File(gen, pkg.replace('.', '/') + '/R.java')
    String r = rJava.getText('UTF-8')
    String xml = (r =~ /(?s)public static final class xml \{(.*?)\n    \}/)[0][1]
    def sb = new StringBuilder('    public static final class navigation {\n')
    navNames.each { n ->
        def m = xml =~ /public static final int ${n}=(0x[0-9a-f]+);/
        if (!m.find()) throw new IllegalStateException("no R.xml.${n}")
        sb << "        public static final int ${n}=${m.group(1)};\n"
    }
    sb << '    }\n'
    rJava.setText(r.replaceFirst(/public final class R \{\n/, java.util.regex.Matcher.quoteReplacement("public final class R {\n" + sb)), 'UTF-8')
}

// Library R classes, as AGP makes them: each library package gets the symbols its own R.txt lists,
// with the final ids from the app's R.txt (much smaller than aapt --extra-packages' full copies).
Map<String, String> finalSymbols = [:]
new File(work, 'R.txt').eachLine('UTF-8') { String l -> def p = l.split(' ', 4); finalSymbols[p[1] + ' ' + p[2]] = p[3] }
int missing = 0
libSymbols.each { pkg, keys ->
    Map<String, List<String>> byType = new TreeMap<>()
    keys.each { k ->
        String v = finalSymbols[k]
        if (v == null) { missing++; return }
        def (type, name) = k.split(' ')
        String decl = v.startsWith('{') ? "public static final int[] ${name} = ${v};" : "public static final int ${name} = ${v};"
        byType.computeIfAbsent(type) { [] } << decl
    }
    def sb = new StringBuilder("/* generated by build/android.groovy */\npackage ${pkg};\n\npublic final class R {\n    private R() {}\n")
    byType.each { type, decls ->
        sb << "    public static final class ${type} {\n        private ${type}() {}\n"
        decls.each { sb << '        ' << it << '\n' }
        sb << '    }\n'
    }
    sb << '}\n'
    File f = new File(gen, pkg.replace('.', '/') + '/R.java'); f.parentFile.mkdirs(); f.setText(sb.toString(), 'UTF-8')
}
if (missing) log.warn("android: ${missing} library R.txt symbols are not in the linked table (left out)")
log.info("android: aapt linked ${resDirs.size()} res dirs; R for ${appPkg} + ${libSymbols.size()} library packages; ${navNames.size()} navigation graphs -> ${apk}")

// ---------------------------------------------------------------- 3. Robolectric
File cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def props = new Properties()
props['android_merged_manifest'] = manifest.path
props['android_resource_apk'] = apk.path
props['android_custom_package'] = appPkg
cfg.withWriter('UTF-8') { props.store(it, 'written by build/android.groovy') }
