"""Build step that Maven runs before compiling: puts the classes of the AARs that Maven copied into
target/aar on the class paths, compiles the app's and the libraries' resources with Debian's aapt
into the resource apk that Robolectric loads, and compiles the libraries' R classes."""
import glob, hashlib, os, re, shutil, subprocess, zipfile

T = 'target'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
EXTRA_PACKAGES = ['com.ralronia.aegis']


def unpack(kind, classes_dir):
    libs = []
    for aar in sorted(glob.glob(f'{T}/aar/{kind}/*.aar')):
        d = f'{T}/aar/x/{os.path.basename(aar)[:-4]}'
        if not os.path.isdir(d):
            zipfile.ZipFile(aar).extractall(d)
            for jar in glob.glob(f'{d}/classes.jar') + glob.glob(f'{d}/libs/*.jar'):
                with zipfile.ZipFile(jar) as z:
                    for n in z.namelist():
                        if n.endswith('.class') and not n.endswith('module-info.class') and not n.startswith('META-INF'):
                            z.extract(n, classes_dir)
                        elif n.endswith('.kotlin_module'):  # Kotlin finds top-level functions through these
                            os.makedirs(f'{classes_dir}/META-INF', exist_ok=True)
                            name = f'{os.path.basename(d)}-{os.path.basename(jar)[:-4]}.kotlin_module'
                            open(f'{classes_dir}/META-INF/{name}', 'wb').write(z.read(n))
        libs.append(d)
    return libs


def api29(src, dst):
    """Copies a library's res folder as aapt v1 and the API 29 framework can read it."""
    macros = {}
    for f in glob.glob(f'{src}/values*/*.xml'):
        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()))
    for folder in os.listdir(src):
        m = re.search(r'-v(\d+)', folder)
        if m and int(m.group(1)) > 29:
            continue
        os.makedirs(f'{dst}/{folder}', exist_ok=True)
        for f in os.listdir(f'{src}/{folder}'):
            data = open(f'{src}/{folder}/{f}', encoding='utf-8', errors='surrogateescape').read()
            if f.endswith('.xml'):
                data = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', data)
                data = re.sub(r'@macro/([\w.]+)', lambda x: macros.get(x.group(1), x.group(0)), data)
                data = data.replace('<attr name="android:lStar"/>', '<attr name="lStarCompat" format="float"/>')
                data = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', data)
                data = re.sub(r'<attr format="[^"]*" name="(android:\w+)"', r'<attr name="\1"', data)
                data = re.sub(r'(<attr name="android:\w+") format="[^"]*"', r'\1', data)
                data = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item type="dimen" name="\1">\2</item>', data)
                data = data.replace('"@id/', '"@+id/')
            open(f'{dst}/{folder}/{f}', 'w', encoding='utf-8', errors='surrogateescape').write(data)


def main():
    libs = unpack('main', f'{T}/classes')
    unpack('test', f'{T}/test-classes')
    res_dirs, packages = ['src/main/res'], list(EXTRA_PACKAGES)
    for d in libs:
        manifest = open(f'{d}/AndroidManifest.xml').read()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
        if os.path.isdir(f'{d}/res') and os.listdir(f'{d}/res'):
            dst = f'{T}/aar/res/{os.path.basename(d)}'
            if not os.path.isdir(dst):
                api29(f'{d}/res', dst)
            res_dirs.append(dst)
    digest = hashlib.sha1()
    for f in sorted(glob.glob('src/main/res/**', recursive=True) + ['src/main/AndroidManifest.xml', __file__]):
        if os.path.isfile(f):
            digest.update(f.encode() + open(f, 'rb').read())
    stamp = f'{T}/resources.sha1'
    if os.path.exists(stamp) and open(stamp).read() == digest.hexdigest() + str(len(libs)):
        return
    gen = f'{T}/generated-sources/r'
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-crunch', '--no-version-vectors',
           '-M', 'src/main/AndroidManifest.xml', '-I', FRAMEWORK, '-J', gen, '-F', f'{T}/resources.ap_',
           '--extra-packages', ':'.join(sorted(set(packages)))]
    if os.path.isdir('src/main/assets'):
        cmd += ['-A', 'src/main/assets']
    for r in res_dirs:
        cmd += ['-S', r]
    if subprocess.run(cmd).returncode:
        raise SystemExit('aapt failed')
    os.remove(f'{gen}/com/app/microtutorials/R.java')  # the app's own R.java is a source file
    sources = glob.glob(f'{gen}/**/R.java', recursive=True)
    for r in sources:
        text = open(r).read().replace('ColorStateListItem_lStarCompat', 'ColorStateListItem_android_lStar')
        open(r, 'w').write(text)
    subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-d', f'{T}/classes'] + sources, check=True)
    shutil.rmtree(gen)
    config = f'{T}/test-classes/com/android/tools'
    os.makedirs(config, exist_ok=True)
    with open(f'{config}/test_config.properties', 'w') as f:
        f.write(f'android_merged_manifest={os.path.abspath("src/main/AndroidManifest.xml")}\n'
                f'android_resource_apk={os.path.abspath(T + "/resources.ap_")}\n'
                'android_custom_package=com.app.microtutorials\n')
    open(stamp, 'w').write(digest.hexdigest() + str(len(libs)))


main()
