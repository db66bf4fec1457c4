#!/usr/bin/env bash
# Starts Apache httpd as a WebDAV server on 127.0.0.1:8090, for TUWebDav and its tests.
# Installs Debian's apache2 when missing; starting it again while it runs does no harm.
# Basic authentication: user webdavuser, password webdavpass.
set -eu
dir=${TMPDIR:-/tmp}/pritatix-webdav
modules=/usr/lib/apache2/modules

if ! command -v apache2 >/dev/null || ! command -v htpasswd >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq apache2 apache2-utils >/dev/null
fi

if [ -f "$dir/httpd.pid" ] && kill -0 "$(cat "$dir/httpd.pid")" 2>/dev/null; then
  echo "WebDAV server already running on 127.0.0.1:8090"
  exit 0
fi

mkdir -p "$dir/dav" "$dir/lock"
chown www-data "$dir/dav" "$dir/lock" 2>/dev/null || true
htpasswd -bc "$dir/htpasswd" webdavuser webdavpass 2>/dev/null
cat > "$dir/httpd.conf" <<CONF
ServerRoot "$dir"
ServerName 127.0.0.1
Listen 127.0.0.1:8090
PidFile "$dir/httpd.pid"
ErrorLog "$dir/error.log"
User www-data
Group www-data
LoadModule mpm_event_module $modules/mod_mpm_event.so
LoadModule authn_core_module $modules/mod_authn_core.so
LoadModule authn_file_module $modules/mod_authn_file.so
LoadModule authz_core_module $modules/mod_authz_core.so
LoadModule authz_user_module $modules/mod_authz_user.so
LoadModule auth_basic_module $modules/mod_auth_basic.so
LoadModule dav_module $modules/mod_dav.so
LoadModule dav_fs_module $modules/mod_dav_fs.so
DocumentRoot "$dir/dav"
DavLockDB "$dir/lock/davlock"
DavDepthInfinity On
<Directory "$dir/dav">
  Dav On
  AuthType Basic
  AuthName "webdav"
  AuthUserFile "$dir/htpasswd"
  Require valid-user
</Directory>
CONF
apache2 -f "$dir/httpd.conf" -k start
for i in $(seq 1 50); do
  if (exec 3<>/dev/tcp/127.0.0.1/8090) 2>/dev/null; then
    echo "WebDAV server running on 127.0.0.1:8090"
    exit 0
  fi
  sleep 0.2
done
cat "$dir/error.log" >&2
exit 1
