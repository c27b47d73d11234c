# Build step: Maven puts no AAR on a class path. Unpacks each AAR that target/aars.txt lists (its classes into
# target/classes), merges the libraries' manifest entries into the app's manifest, compiles src/main/res with
# the libraries' res by aapt into target/app.apk, compiles the libraries' R and tells Robolectric where all is.
import glob, os, re, shutil, subprocess, zipfile
import xml.etree.ElementTree as ET

A, T = "{http://schemas.android.com/apk/res/android}", os.path.abspath("target") + "/"
ET.register_namespace("android", A[1:-1])
shutil.rmtree(T + "aar", ignore_errors=True)
shutil.rmtree(T + "gen", ignore_errors=True)
manifest = ET.parse("src/main/AndroidManifest.xml")
app = manifest.getroot().find("application")
res, pkgs = ["src/main/res"], set()
for i, aar in enumerate(open(T + "aars.txt").read().strip().split(":")):
    d = f"{T}aar/{i}/"
    zipfile.ZipFile(aar).extractall(d)
    for jar in glob.glob(d + "classes.jar") + glob.glob(d + "libs/*.jar"):
        zipfile.ZipFile(jar).extractall(T + "classes")
    for v in glob.glob(d + "res/values/*.xml"):  # aapt 1 wants <item type="id"> for <id>
        text = re.sub(r"<id (name=\"[^\"]+\")", r'<item type="id" \1', open(v).read())
        open(v, "w").write(text)
    if os.path.isdir(d + "res"):
        res += [d + "res"]
    lib = ET.fromstring(open(d + "AndroidManifest.xml").read().replace("${applicationId}", "br.com.midalix.jprodutos"))
    pkgs.add(lib.get("package"))
    for e in lib.findall("application/*"):  # one entry a name, holding the meta-data of each library's
        same = [o for o in app if o.tag == e.tag and o.get(A + "name") == e.get(A + "name")]
        if same:
            same[0].extend(e)
        else:
            app.append(e)
for e in manifest.iter():
    for k in [k for k in e.attrib if k.startswith("{http://schemas.android.com/tools}")]:
        del e.attrib[k]
manifest.write(T + "AndroidManifest.xml")
cmd = ["aapt", "package", "-f", "--auto-add-overlay", "-M", T + "AndroidManifest.xml", "-m", "-J", T + "gen",
       "-I", "/usr/share/android-framework-res/framework-res.apk", "--extra-packages", ":".join(sorted(pkgs)),
       "-F", T + "app.apk"]
for r in res:
    cmd += ["-S", r]
os.makedirs(T + "gen")
subprocess.run(cmd, check=True)
os.remove(T + "gen/br/com/midalix/jprodutos/R.java")  # the committed R.java is the app's R
subprocess.run(["javac", "-nowarn", "-d", T + "classes"] + glob.glob(T + "gen/**/*.java", recursive=True), check=True)
os.makedirs(T + "classes/com/android/tools", exist_ok=True)
open(T + "classes/com/android/tools/test_config.properties", "w").write(
    f"android_resource_apk={T}app.apk\nandroid_merged_manifest={T}AndroidManifest.xml\n"
    "android_custom_package=br.com.midalix.jprodutos\n")
