#!/usr/bin/env python3
"""Stand-in for the parts of GitHub that git-init calls, for machines that cannot reach GitHub.

Not GitHub: one account, loopback only. The API answers on plain HTTP (GET /, GET /search/repositories,
POST /user/repos); git's smart HTTP is served over HTTPS by git's own `git http-backend`, with a
self-signed certificate for localhost made at start (pass it to git as GIT_SSL_CAINFO).
Each repository is a bare git repository REPOS/USER/NAME.git.

Usage: github_stub.py --user USER --password PASSWORD --repos FOLDER --api-port PORT --git-port PORT
"""
import argparse
import base64
import json
import os
import ssl
import subprocess
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

args = None


def authorized(headers):
    expected = base64.b64encode(f"{args.user}:{args.password}".encode()).decode()
    return headers.get("Authorization", "") == "Basic " + expected


def html_url(user, name):
    return f"https://localhost:{args.git_port}/{user}/{name}"


def repositories(user):
    folder = os.path.join(args.repos, user)
    if not os.path.isdir(folder):
        return []
    return sorted(n[:-4] for n in os.listdir(folder) if n.endswith(".git"))


def read_body(handler):
    if handler.headers.get("Transfer-Encoding", "").lower() == "chunked":
        body = b""
        while True:
            size = int(handler.rfile.readline().split(b";")[0], 16)
            chunk = handler.rfile.read(size + 2)[:size]
            if size == 0:
                return body
            body += chunk
    return handler.rfile.read(int(handler.headers.get("Content-Length") or 0))


class ApiHandler(BaseHTTPRequestHandler):
    def send_json(self, status, value):
        data = json.dumps(value).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        url = urlsplit(self.path)
        if url.path in ("", "/"):
            if authorized(self.headers):
                self.send_json(200, {"current_user_url": f"http://127.0.0.1:{args.api_port}/user"})
            else:
                self.send_json(401, {"message": "Bad credentials"})
        elif url.path == "/search/repositories":
            words = parse_qs(url.query).get("q", [""])[0].split()
            user = next((w[5:] for w in words if w.startswith("user:")), "")
            name = " ".join(w for w in words if not w.startswith("user:")).strip('"').lower()
            found = [n for n in repositories(user) if name in n.lower()]
            self.send_json(200, {"total_count": len(found), "incomplete_results": False,
                                 "items": [{"name": n, "html_url": html_url(user, n)} for n in found]})
        else:
            self.send_json(404, {"message": "Not Found"})

    def do_POST(self):
        body = read_body(self)
        if urlsplit(self.path).path != "/user/repos":
            return self.send_json(404, {"message": "Not Found"})
        if not authorized(self.headers):
            return self.send_json(401, {"message": "Bad credentials"})
        request = json.loads(body or b"{}")
        name = request.get("name")
        if name in repositories(args.user):
            return self.send_json(422, {"message": "Repository creation failed.",
                                        "errors": [{"message": "name already exists on this account"}]})
        path = os.path.join(args.repos, args.user, name + ".git")
        subprocess.run(["git", "init", "--bare", "--quiet", path], check=True)
        with open(os.path.join(path, "description"), "w") as description:
            description.write((request.get("description") or "") + "\n")
        self.send_json(201, {"name": name, "description": request.get("description"),
                             "html_url": html_url(args.user, name)})


class GitHandler(BaseHTTPRequestHandler):
    """Hands git's smart HTTP on to `git http-backend` as a CGI program, once the account is given."""

    def serve(self):
        body = read_body(self) if self.command == "POST" else b""
        if not authorized(self.headers):
            self.send_response(401)
            self.send_header("WWW-Authenticate", 'Basic realm="git"')
            self.send_header("Content-Length", "0")
            self.end_headers()
            return
        url = urlsplit(self.path)
        env = dict(os.environ, GIT_PROJECT_ROOT=os.path.abspath(args.repos), GIT_HTTP_EXPORT_ALL="1",
                   REQUEST_METHOD=self.command, PATH_INFO=url.path, QUERY_STRING=url.query,
                   CONTENT_TYPE=self.headers.get("Content-Type", ""), CONTENT_LENGTH=str(len(body)),
                   HTTP_CONTENT_ENCODING=self.headers.get("Content-Encoding", ""),
                   GIT_PROTOCOL=self.headers.get("Git-Protocol", ""), REMOTE_USER=args.user,
                   REMOTE_ADDR=self.client_address[0])
        result = subprocess.run(["git", "http-backend"], input=body, env=env, capture_output=True)
        head, _, payload = result.stdout.partition(b"\r\n\r\n")
        status, headers = 200, []
        for line in head.decode().split("\r\n"):
            key, _, value = line.partition(":")
            if key.lower() == "status":
                status = int(value.split()[0])
            elif key:
                headers.append((key, value.strip()))
        self.send_response(status)
        for key, value in headers:
            self.send_header(key, value)
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    do_GET = serve
    do_POST = serve


def main():
    global args
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--user", required=True)
    parser.add_argument("--password", required=True)
    parser.add_argument("--repos", required=True, help="folder that holds USER/NAME.git")
    parser.add_argument("--api-port", type=int, required=True)
    parser.add_argument("--git-port", type=int, required=True)
    args = parser.parse_args()
    os.makedirs(os.path.join(args.repos, args.user), exist_ok=True)
    cert, key = os.path.join(args.repos, "localhost.pem"), os.path.join(args.repos, "localhost.key")
    subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "30",
                    "-subj", "/CN=localhost", "-addext", "subjectAltName=DNS:localhost,IP:127.0.0.1",
                    "-keyout", key, "-out", cert], check=True, capture_output=True)
    git_server = ThreadingHTTPServer(("127.0.0.1", args.git_port), GitHandler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    git_server.socket = context.wrap_socket(git_server.socket, server_side=True)
    api_server = ThreadingHTTPServer(("127.0.0.1", args.api_port), ApiHandler)
    threading.Thread(target=git_server.serve_forever, daemon=True).start()
    print(f"API on http://127.0.0.1:{args.api_port}, git on https://localhost:{args.git_port}", flush=True)
    print(f"certificate for GIT_SSL_CAINFO: {os.path.abspath(cert)}", flush=True)
    api_server.serve_forever()


if __name__ == "__main__":
    main()
