#!/usr/bin/env python3
"""Build steps that Maven has no plugin for; pom.xml runs them.

  stage <whole>  link into target/staged-src every source file of src/main/java that tools/not-in-build.txt
                 does not list (with whole=true, every file), so that both compilers see just those.
  res            unpack the AARs that copy-dependencies left in target/aar: their classes into target/aar-classes (linked into target/classes at each build),
                 their assets/ into target/aar-assets (packaged into the APK), their res/ (rewritten for aapt 1)
                 beside them; then aapt links the app's res/ with them into
                 R.java for the app and each AAR package, and into the resource APK that the tests load.
  native <java.home>  compile the stand-in for the native book engine (stubs/native_engine) with the machine's C
                 compiler into target/native/libnative_engine.so, which surefire puts on java.library.path.
  errors LOG     the compile errors of a Maven log, counted by file (for the whole-tree compile).
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
SRC = os.path.join(ROOT, "src", "main", "java")
LIST = os.path.join(ROOT, "tools", "not-in-build.txt")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "ru.telralor.mes"
EXTRA_PACKAGES = ["ru.telralor.mes.common_ui"]


def stage(whole):
    left_out = set()
    if whole != "true" and os.path.exists(LIST):
        left_out = {l.strip() for l in open(LIST) if l.strip() and not l.startswith("#")}
    out = os.path.join(TARGET, "staged-src")
    shutil.rmtree(out, ignore_errors=True)
    for dirpath, _, files in os.walk(SRC):
        for name in files:
            path = os.path.join(dirpath, name)
            rel = os.path.relpath(path, SRC)
            if rel in left_out or not name.endswith((".kt", ".java")):
                continue
            dest = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            os.symlink(path, dest)
    os.makedirs(out, exist_ok=True)
    # Compile into a clean output: classes of files that left the build must not linger there.
    shutil.rmtree(os.path.join(TARGET, "classes"), ignore_errors=True)


def rewrite_res(src, dest):
    """The three rewrites that let aapt 1 read resources written for aapt 2."""
    for dirpath, _, files in os.walk(src):
        for name in files:
            path = os.path.join(dirpath, name)
            out = os.path.join(dest, os.path.relpath(path, src))
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if not name.endswith(".xml"):
                shutil.copyfile(path, out)
                continue
            text = open(path, encoding="utf-8").read()
            if os.path.basename(dirpath).startswith("values"):
                text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'(<attr\s+(?:[^>]*\s)?name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
                text = re.sub(r'(<attr\s+)format="[^"]*"\s+(name="android:[^"]+")', r"\1\2", text)
            else:
                text = text.replace('"@id/', '"@+id/')
            open(out, "w", encoding="utf-8").write(text)


def signature(paths):
    sig = []
    for top in paths:
        for dirpath, _, files in os.walk(top):
            for name in sorted(files):
                path = os.path.join(dirpath, name)
                sig.append("%s %d" % (path, os.stat(path).st_mtime_ns))
        if os.path.isfile(top):
            sig.append("%s %d" % (top, os.stat(top).st_mtime_ns))
    return "\n".join(sorted(sig))


def res():
    """Skipped when the AARs, res/ and the manifest are as at the last run."""
    stamp = os.path.join(TARGET, "res.stamp")
    sig = signature([os.path.join(TARGET, "aar"), os.path.join(ROOT, "src", "main", "res"),
                     os.path.join(ROOT, "src", "main", "AndroidManifest.xml")])
    if not (os.path.exists(stamp) and open(stamp).read() == sig and os.path.isdir(os.path.join(TARGET, "aar-classes"))):
        link()
        open(stamp, "w").write(sig)
    shutil.copytree(os.path.join(TARGET, "aar-classes"), os.path.join(TARGET, "classes"),
                    copy_function=os.link, dirs_exist_ok=True)


def link():
    aars = os.path.join(TARGET, "aar")
    unpacked = os.path.join(TARGET, "aar-unpacked")
    classes = os.path.join(TARGET, "aar-classes")
    assets = os.path.join(TARGET, "aar-assets")
    shutil.rmtree(unpacked, ignore_errors=True)
    shutil.rmtree(classes, ignore_errors=True)
    shutil.rmtree(assets, ignore_errors=True)
    os.makedirs(classes, exist_ok=True)
    res_dirs, packages = [], []
    for name in sorted(os.listdir(aars)):
        if not name.endswith(".aar"):
            continue
        with zipfile.ZipFile(os.path.join(aars, name)) as aar:
            jars = [n for n in aar.namelist() if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]
            for jar in jars:
                with aar.open(jar) as stream, zipfile.ZipFile(stream_to_file(stream, unpacked, name, jar)) as zj:
                    for entry in zj.namelist():
                        if entry.endswith(".class") or (entry.startswith("META-INF/") and entry.endswith(".kotlin_module")):
                            zj.extract(entry, classes)
            for entry in aar.namelist():
                if entry.startswith("assets/") and not entry.endswith("/"):
                    out = os.path.join(assets, entry[len("assets/"):])
                    os.makedirs(os.path.dirname(out), exist_ok=True)
                    with aar.open(entry) as stream, open(out, "wb") as f:
                        shutil.copyfileobj(stream, f)
            manifest = aar.read("AndroidManifest.xml").decode("utf-8")
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
            res_entries = [n for n in aar.namelist() if n.startswith("res/") and not n.endswith("/")]
            if res_entries:
                raw = os.path.join(unpacked, name[:-4], "raw")
                for entry in res_entries:
                    aar.extract(entry, raw)
                fixed = os.path.join(unpacked, name[:-4], "res")
                rewrite_res(os.path.join(raw, "res"), fixed)
                res_dirs.append(fixed)
    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(TARGET, "app-resources.ap_")
    manifest = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
    extra = sorted(set(p for p in packages + EXTRA_PACKAGES if p != APP_PACKAGE))
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-I", FRAMEWORK, "-J", gen, "-F", apk, "-A", assets, "--extra-packages", ":".join(extra),
           "-S", os.path.join(ROOT, "src", "main", "res")]
    for d in res_dirs:
        cmd += ["-S", d]
    subprocess.run(cmd, check=True)
    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (manifest, apk, APP_PACKAGE))


def stream_to_file(stream, unpacked, aar_name, jar):
    path = os.path.join(unpacked, aar_name[:-4], jar)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "wb") as f:
        shutil.copyfileobj(stream, f)
    return path


def native(java_home):
    """Skipped when the library is newer than its source."""
    src = os.path.join(ROOT, "stubs", "native_engine", "native_engine.c")
    out = os.path.join(TARGET, "native", "libnative_engine.so")
    if os.path.exists(out) and os.stat(out).st_mtime_ns > os.stat(src).st_mtime_ns:
        return
    os.makedirs(os.path.dirname(out), exist_ok=True)
    include = os.path.join(java_home, "include")
    subprocess.run(["gcc", "-shared", "-fPIC", "-O2", "-I", include, "-I", os.path.join(include, "linux"),
                    "-o", out, src], check=True)


def errors(log):
    counts = {}
    for line in open(log, errors="replace"):
        m = re.search(r"(?:^|\s)(?:\[ERROR\]|e:)\s+(?:file://)?(\S+?\.(?:kt|java))[:\[(]", line)
        if m:
            rel = m.group(1).split("staged-src/")[-1].split("src/main/java/")[-1]
            counts[rel] = counts.get(rel, 0) + 1
    for rel, n in sorted(counts.items(), key=lambda x: (-x[1], x[0])):
        print("%5d %s" % (n, rel))
    print("%d errors in %d files" % (sum(counts.values()), len(counts)))


if __name__ == "__main__":
    step = sys.argv[1]
    if step == "stage":
        stage(sys.argv[2] if len(sys.argv) > 2 else "false")
    elif step == "res":
        res()
    elif step == "native":
        native(sys.argv[2])
    elif step == "errors":
        errors(sys.argv[2])
